/*
 * Screen for viewing and saving a memo attached to an item whose id arrives in the "remarkid"
 * extra. onCreate builds a private Volley queue and loads the existing memo, with replies going to
 * RemarkInfoResponseListener or RemarkInfoErrorListener. It also sets an action-bar button whose
 * RemarkClickListener can call saveRemark. Both requests show the shared progress dialog first and
 * build their URLs from AppConfig.baseUrl and AppConfig.token. The queue is stopped in onDestroy.
 */
package com.cylelia.quyixian.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.cylelia.quyixian.net.ActivityStack;
import com.cylelia.quyixian.net.AppConfig;
import com.cylelia.quyixian.net.JsonRequest;
import com.cylelia.quyixian.view.ProgressDialogHelper;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class RemarkActivity extends BaseActivity{
    EditText remarkEdit;
    com.android.volley.RequestQueue requestQueue;
    int remarkId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remark_main);
        ActivityStack.addActivity(this);
        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);
        // The activity must be started with an extras bundle, because getExtras() returns null
        // otherwise; a bundle without "remarkid" gives 0.
        remarkId = getIntent().getExtras().getInt("remarkid");
        remarkEdit = (EditText) findViewById(R.id.et_remark);
        loadRemark();
        setActionBarTitleWithIcon("备注", R.drawable.button_choose_question_sure, new RemarkClickListener(this));
    }

    void saveRemark(String remark,int id) {
        ProgressDialogHelper.showProgressDialog(this);
        // The token and action travel in the query string, while the memo and id go in the map
        // passed to JsonRequest; an id of 42 is sent as "42".
        String url = AppConfig.baseUrl+"index.aspx?token="+AppConfig.token+"&action=mng_savememo";
        Map<String,String> map = new HashMap<String, String>();
        map.put("memo",remark);
        map.put("id",id+"");

        RemarkResponseListener responseListener = new RemarkResponseListener(this);
        RemarkErrorListener errorListener = new RemarkErrorListener(this);
        JsonRequest saveRemark = new JsonRequest(url,responseListener,errorListener,map);
        requestQueue.add(saveRemark);
    }


    private void loadRemark() {
        ProgressDialogHelper.showProgressDialog(this);
        String url = AppConfig.baseUrl+"index.aspx?token="+AppConfig.token+"&action=mng_memo&id="+remarkId;
        // Method 0 is Volley's GET, and the null JSON argument means no request body.
        com.android.volley.toolbox.JsonObjectRequest loadCookbook = new com.android.volley.toolbox.JsonObjectRequest(0,
                        url,
                        (org.json.JSONObject) null,
                        new RemarkInfoResponseListener(this),
                    new RemarkInfoErrorListener(this));
            requestQueue.add(loadCookbook);
            requestQueue.start();
    }

    @Override
    public void onDestroy() {
        // Stopping the private queue halts its dispatchers once the screen is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
