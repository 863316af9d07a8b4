package com.cylelia.quyixian.activity;

import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;

class CheckCopyErrorListener implements com.a.a.w {
    final CheckCopyActivity activity;

    CheckCopyErrorListener(CheckCopyActivity checkCopyActivity) {
        activity = checkCopyActivity;
    }

    @Override
    public void a(com.a.a.ac error) {
        ToastUtil.showLongToast("网络异常，验证失败");
    }
}
