/*
 * Main-thread handler that turns the prize-record response posted for LotteryRecordActivity into
 * that screen's record list. It hides the progress indicator first. It then reads the response as
 * a JSON array: element 0 is a status object and element 1 is an array of record objects. Status 1
 * opens RegisterActivity. Status 0 rebuilds activity.records and then updates the empty view, the
 * reward button, the sum label and the list adapter.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obtezo.zuoyeshenqi.afanti_1.adapter.RecordAdapter;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.records.LotteryRecord;

class LotteryRecordHandler extends Handler {

    final LotteryRecordActivity activity;

    LotteryRecordHandler(LotteryRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.what is never checked, so every message is treated as a prize-record response; a
        // null obj shows the no-network toast.
        String response = (String) msg.obj;
        activity.dismissProgress();
        try {
            if (response == null) {
                Toast.makeText(activity, "无网络或者未登陆", Toast.LENGTH_SHORT).show();
            } else {
                // Element 0 and each list entry are themselves JSON strings and are parsed a
                // second time; any parse error is only printed, and the screen stays as it was
                // apart from the hidden progress.
                JSONArray array = new JSONArray(response);
                String s = array.getString(0);
                JSONObject obj = new JSONObject(s);
                int status = obj.getInt("status");
                if (1 == status) {
                    activity.startActivity(new Intent(activity, RegisterActivity.class));
                } else if (status == 0) {
                    String list = array.getString(1);
                    JSONArray jsonArray = new JSONArray(list);
                    int length = jsonArray.length();
                    // A new list replaces the old one, so loading again never adds to earlier
                    // entries.
                    activity.records = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        String item = jsonArray.getString(i);
                        JSONObject itemObj = new JSONObject(item);
                        activity.records.add(new LotteryRecord(itemObj));
                    }
                    // An empty list shows the empty view and hides the reward button without
                    // building an adapter.
                    if (activity.records.size() == 0) {
                        activity.emptyView.setVisibility(View.VISIBLE);
                        activity.rewardButton.setVisibility(View.INVISIBLE);
                    } else {
                        activity.emptyView.setVisibility(View.GONE);
                        activity.rewardButton.setVisibility(View.VISIBLE);
                        activity.adapter = new RecordAdapter(activity, activity.records);
                        // computeSum runs after records is filled, so the sum covers exactly the
                        // entries parsed above.
                        activity.sumView.setText(activity.computeSum() + "");
                        activity.recordList.setAdapter(activity.adapter);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
