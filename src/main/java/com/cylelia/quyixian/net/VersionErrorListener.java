package com.cylelia.quyixian.net;

import com.a.a.ac;
import com.a.a.w;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;

class VersionErrorListener implements w {
    final RequestManager manager;
    VersionErrorListener(RequestManager manager){
        this.manager=manager;
    }
    @Override
    public void a(ac volleyError) {
            manager.dismissProgress();
            ToastUtil.showLongToast("网络异常，请检查网络");
    }
}
