package com.cylelia.quyixian.net;

import com.a.a.ac;
import com.a.a.w;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class LoginErrorListener implements w {
    final RequestManager manager;
    LoginErrorListener(RequestManager manager){
        this.manager=manager;
    }
    @Override
    public void a(ac volleyError) {
            Logger.logVerbose("QExianVolleyManager: *** ","login error is "+volleyError.toString());
    }
}
