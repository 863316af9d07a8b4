/*
 * Builds the gender picker. A ListView uses GradeListAdapter with the two labels and the current
 * value from UserInfo, and each tap goes to SexualItemClickListener. A spinner dialog for the
 * change is prepared here but not shown here.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.adapter.GradeListAdapter;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

/**
 * Lists the two genders with the current one checked. SexualItemClickListener sends a new choice
 * and ChangeUserSexualHandler stores it and returns RESULT_OK.
 */
public class ChangeUserSexualActivity extends BaseActivity {
    ProgressDialog progressDialog;
    String selectedGender;
    String currentGender;
    String response;
    String errorMessage;
    GradeListAdapter adapter;

    Handler handler = new ChangeUserSexualHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_sexual);
        setActionBarTitleWithBack("修改性别");

        currentGender = UserInfo.getInstance().getSextual();
        // A missing gender becomes an empty string, so the adapter gets a non-null value that
        // equals neither 男 nor 女.
        if (currentGender == null) {
            currentGender = "";
        }

        progressDialog = new ProgressDialog(this);
        // Together with setCanceledOnTouchOutside(false) below, neither back nor an outside tap
        // closes the dialog, so it stays up until code dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("修改中");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        ListView genderList = (ListView) findViewById(R.id.lvChangeUserSexual);
        // The two labels are fixed here; currentGender is passed as the current choice.
        adapter = new GradeListAdapter(this, new String[]{"男", "女"}, currentGender);
        genderList.setAdapter(adapter);
        genderList.setOnItemClickListener(new SexualItemClickListener(this));
    }
}
