/*
 * Shows a list of reward records fetched from the server. onCreate binds the list view and then
 * calls loadData, which shows a progress dialog and hands a load runnable to the shared
 * ConnectionManager. The response text comes back as the obj of a Message delivered through
 * handler. handleResult parses that text, builds one RewardRecord per entry and installs a fresh
 * LotteryDynamicAdapter.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.adapter.LotteryDynamicAdapter;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.records.RewardRecord;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看抢红包动态
 */
public class LotteryDynamicActivity extends BaseActivity
{
    /**
     * Rebuilt from scratch on every successful result and null until the first one arrives.
     */
    private ArrayList<RewardRecord> records;
    private ListView listView;
    /**
     * Built with this activity so the background load can pass its result back to the UI thread.
     */
    Handler handler = new LotteryDynamicMessageHandler(this);

    private void loadData()
    {
        showProgressDialog("加载中..");
        ConnectionManager.getInstance().runAsync(new LotteryDynamicLoadRunnable(this));
    }

    /**
     * Expects message.obj to be the raw response: a JSON array whose first status must be 0 and
     * whose element at index 1 is itself a JSON array stored as a string. Each entry of that inner
     * array is again a string holding one record object. The dialog is dismissed first so that it
     * closes on every path, including both failure toasts.
     */
    protected void handleResult(Message message)
    {
        dismissProgressDialog();
        String content = (String) message.obj;
        if(content == null)
        {
            ToastUtil.showShortToast("获取失败..");
            return;
        }

        if(StatusDecoder.getFirstStatus(content) != 0)
        {
            ToastUtil.showShortToast("获取失败..");
            return;
        }

        try
        {
            JSONArray jsonArray = new JSONArray(content);
            Logger.logInfo("My_Record ***** :", content);
            String str3 = jsonArray.getString(1);
            JSONArray records_array = new JSONArray(str3);
            int lg1 = records_array.length();

            records = new ArrayList<RewardRecord>();
            for(int i = 0; i < lg1; i++)
            {
                String record_Str = records_array.getString(i);
                JSONObject jsonObject = new JSONObject(record_Str);
                records.add(new RewardRecord(jsonObject));
            }
            LotteryDynamicAdapter adapter = new LotteryDynamicAdapter(records, this);
            listView.setAdapter(adapter);
        } catch (JSONException e)
        {
            // A malformed payload only prints the stack trace, and records parsed before the error
            // are not shown because the adapter is never set.
            e.printStackTrace();
        }
    }

    /**
     * Does nothing, so an empty result leaves the list as it was.
     */
    protected void handleEmpty(Message message) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_dynamic);
        setActionBarTitleWithBack("TOP10排行榜");

        // Bound before loadData because handleResult writes to this list.
        listView = (ListView) findViewById(R.id.lvLotteryDynamic);
        loadData();
    }
}
