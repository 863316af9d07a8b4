package com.cylelia.quyixian.net;

import com.a.a.ac;
import com.a.a.w;

class StageChangeErrorListener implements w {
    final RequestManager manager;
    StageChangeErrorListener(RequestManager manager){
        this.manager=manager;
    }
    @Override
    public void a(ac volleyError) {

    }
}
