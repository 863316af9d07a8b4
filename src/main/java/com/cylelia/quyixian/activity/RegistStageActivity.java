/*
 * Lets the user pick a registration stage from two list entries. initViews builds one StageInfo
 * per name in stageNames. It marks as selected the entry whose name matches the stage number
 * stored under "regist_stage", as converted by getStageName. It then attaches the adapter and the
 * item-click listener. On destroy, defaultStage is written back under the same key.
 */
package com.cylelia.quyixian.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelia.quyixian.adapter.StageAdapter;
import com.cylelia.quyixian.info.StageInfo;
import com.cylelia.quyixian.net.ActivityStack;
import com.cylelia.quyixian.net.PrefsHelper;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class RegistStageActivity extends BaseActivity {
    private Button backButton;
    private TextView titleView;
    private ListView listView;
    private String[] stageNames = {"高中学段","初中学段"};
    StageAdapter adapter;
    List<StageInfo> stages = new ArrayList<StageInfo>();
    PrefsHelper prefsHelper;
    /**
     * Passed to the preference read and written back on destroy; its value 2 converts to the first
     * name in stageNames.
     */
    int defaultStage = 2;

    private String getStageName(int stage) {
        // Any stage other than 1 or 2 yields "", which matches no entry, so no row is marked
        // selected.
        String stageName = "";
        switch (stage){
            case 1:
                stageName = "初中学段";
                break;
            case 2:
                stageName = "高中学段";
                break;
        }
        return stageName;
    }

    private void initViews(){
        backButton = (Button)findViewById(R.id.btn_registstage_back);
        titleView = (TextView)findViewById(R.id.tv_registstage_title);
        titleView.setText("选择阶段");
        backButton.setOnClickListener(new RegistStageBackClickListener(this));
        listView = (ListView)findViewById(R.id.list_registstage);
        for (int i = 0; i < stageNames.length; i++){
            StageInfo stage = new StageInfo();
            stage.setStage(stageNames[i]);
            // For example, a stored 1 converts to the junior name, so the second row is selected
            // and the first is not. The preference is read again for each entry.
            if (getStageName(prefsHelper.getInt("regist_stage", new int[]{defaultStage})).equals(stageNames[i])){
                stage.setSelect(true);
            }else{
                stage.setSelect(false);
            }
            stages.add(stage);
        }
        adapter = new StageAdapter(this,stages);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RegistStageItemClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registstage_main);
        ActivityStack.addActivity(this);
        // Must come before initViews, whose loop reads the stored stage through prefsHelper.
        prefsHelper = new PrefsHelper(this);
        initViews();
    }

    @Override
    public void onDestroy() {
        // Whatever defaultStage holds when the screen is destroyed overwrites the stored stage, so
        // a selection survives only if that field was updated.
        prefsHelper.putInt2("regist_stage", defaultStage);
        super.onDestroy();
    }
}
