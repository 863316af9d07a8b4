package com.cylelia.quyixian.capture;

import android.widget.Toast;

import com.a.a.ac;
import com.a.a.w;
import com.cylelia.quyixian.view.ProgressDialogHelper;

class CaptureNetworkErrorListener implements w {
    final MipcaActivityCapture activity;
    CaptureNetworkErrorListener(MipcaActivityCapture activity){
        this.activity=activity;
    }

    @Override
    public void a(ac acError) {
        if (ProgressDialogHelper.progressDialog != null && ProgressDialogHelper.progressDialog.isShowing()) {
            ProgressDialogHelper.progressDialog.dismiss();
        }
        Toast.makeText(activity.getApplication(), "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();;
    }
}
