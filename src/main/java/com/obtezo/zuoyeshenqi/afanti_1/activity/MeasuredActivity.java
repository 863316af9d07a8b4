package com.obtezo.zuoyeshenqi.afanti_1.activity;

/**
 * Base of the question detail screen. It gives subclasses an overridable dismissProgress that by
 * default closes the progress dialog kept by BaseActivity.
 */
public class MeasuredActivity extends BaseActivity {

    public void dismissProgress() {
        dismissProgressDialog();
    }
}
