/*
 * Lists the two school stages, marks the one that matches AppConfig.grade, and lets the user pick
 * another to send to the server. The item click listener set in onCreate leads to changeStage,
 * whose result goes to ChooseStageResponse or ChooseStageErrorListener. The stored
 * "stage_ischange" flag is set false when the screen opens. When the screen is destroyed the flag
 * is set true and an "update_bookmenu" broadcast is sent.
 */
package com.cylelia.quyixian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelia.quyixian.adapter.StageAdapter;
import com.cylelia.quyixian.info.StageInfo;
import com.cylelia.quyixian.net.ActivityStack;
import com.cylelia.quyixian.net.AppConfig;
import com.cylelia.quyixian.net.JsonRequest;
import com.cylelia.quyixian.net.PrefsHelper;
import com.cylelia.quyixian.net.RequestQueueHolder;
import com.cylelia.quyixian.view.ProgressDialogHelper;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseStageActivity extends BaseActivity {
	StageAdapter stageAdapter;
	PrefsHelper prefs;
	private Button backButton;
	private TextView titleText;
	private ListView stageList;
	private Map<String, String> params;
	List<StageInfo> stages = new ArrayList<StageInfo>();
	/**
	 * List position 0 is the senior high stage and position 1 the junior high stage, which is the
	 * reverse of the grade numbers in currentStageName.
	 */
	private String[] stageNames = { "高中学段", "初中学段" };

	int stage;
	
	private View.OnClickListener backListener = new ChooseStageCancelClickListener(this);

	MainActivity mainActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choosestage_main);
		prefs = new PrefsHelper(this);
		prefs.putBoolean2("stage_ischange", false);
		mainActivity = new MainActivity();
		ActivityStack.addActivity(this);
		
		backButton = (Button) findViewById(R.id.btn_stage_back);
		titleText = (TextView) findViewById(R.id.tv_stage_title);
		titleText.setText("修改阶段");
		backButton.setOnClickListener(backListener);

		stageList = (ListView) findViewById(R.id.list_stage);

		for (int i = 0; i < stageNames.length; i++) {
			StageInfo stageInfo = new StageInfo();
			stageInfo.setStage(stageNames[i]);
			// Exactly one entry is selected when AppConfig.grade is 1 or 2. Any other value yields
			// "" and leaves every entry unselected.
			if (currentStageName().equals(stageNames[i])) {
				stageInfo.setSelect(true);
			} else {
				stageInfo.setSelect(false);
			}
			stages.add(stageInfo);
		}

		stageAdapter = new StageAdapter(this, stages);
		stageList.setAdapter(stageAdapter);
		
		stageList.setOnItemClickListener(new ChooseStageItemClickListener(this));
	}

	/**
	 * Posts the given stage number with the token. No mapping from list position happens here, so
	 * the caller must pass the server's stage value.
	 */
	void changeStage(int stage) {
		ProgressDialogHelper.showProgressDialog(ChooseStageActivity.this);
		
		params = new HashMap<String, String>();
		params.put("stage", stage + "");
		params.put("token", AppConfig.token);
		
		JsonRequest signin_request = new JsonRequest("http://app1.studyapp.example/User/ChangeStage/", 
				new ChooseStageResponse(this),
				new ChooseStageErrorListener(this), params);
		RequestQueueHolder.queue.add(signin_request);
	}

	/**
	 * Maps AppConfig.grade 1 to the junior high name and 2 to the senior high name. onCreate then
	 * matches the result against stageNames by text.
	 */
	private String currentStageName() {
		String stageName = "";
		switch (AppConfig.grade) {
		case 1:
			stageName = "初中学段";
			break;
		case 2:
			stageName = "高中学段";
			break;
		}
		return stageName;
	}
	
	@Override
	public void onDestroy(){
		// Runs before super.onDestroy however the screen is closed, so listeners for the broadcast
		// can read the flag as already true.
		prefs.putBoolean2("stage_ischange", true);
		sendBroadcast(new Intent("update_bookmenu"));
		super.onDestroy();
	}
	
}
