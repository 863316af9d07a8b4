/*
 * Volley error handler for requests started from the capture activity. It closes the shared
 * progress dialog if one is showing, then shows a short network-error toast.
 */
package com.cylelia.quyixian.capture;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.cylelia.quyixian.view.ProgressDialogHelper;

class CaptureNetworkErrorListener implements Response.ErrorListener {
    final MipcaActivityCapture activity;
    CaptureNetworkErrorListener(MipcaActivityCapture activity){
        this.activity=activity;
    }

    @Override
    public void onErrorResponse(VolleyError acError) {
        // The null and isShowing checks let this run even when no dialog was ever created.
        if (ProgressDialogHelper.progressDialog != null && ProgressDialogHelper.progressDialog.isShowing()) {
            ProgressDialogHelper.progressDialog.dismiss();
        }
        Toast.makeText(activity.getApplication(), "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();;
    }
}
