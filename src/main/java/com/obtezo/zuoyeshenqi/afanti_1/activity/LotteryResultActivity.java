/*
 * Shows the outcome of a grab for the code passed as the "identification" extra. loadResult shows
 * a progress dialog and runs ResultLoadTask on the ConnectionManager. That task fills responseJson
 * and, through handler, leads to processResult on the UI thread. processResult checks the status,
 * shows either the amount won or a sold-out message, and fills the list with the grab list
 * entries.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.adapter.LotteryDynamicAdapter;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.records.RewardRecord;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 抢红包结果
 */
public class LotteryResultActivity extends BaseActivity
{
    private TextView resultText;
    private ListView listView;
    private ArrayList<RewardRecord> winners;

    /**
     * Read from the intent in onCreate before loadResult runs, so the load task can use it.
     */
    String identification;

    /**
     * Volatile because the background task writes it and processResult reads it on the UI thread.
     */
    volatile String responseJson;

    Handler handler = new LotteryResultHandler(this);

    /**
     * Expects a JSON array whose first status is 0 and whose element at index 1 is a string
     * holding an object with "grab_list", an array of record strings, and "value". Any exception
     * is only logged, leaving the text and list as they were.
     */
    final void processResult()
    {
        dismissProgressDialog();
        if(responseJson == null)
        {
            ToastUtil.showShortToast("加载失败..");
            return;
        }
        if(StatusDecoder.getFirstStatus(responseJson) != 0)
        {
            ToastUtil.showShortToast("加载失败..");
            return;//查询失败
        }

        try
        {
            JSONArray jsonRespond_Array = new JSONArray(responseJson);
            String str = jsonRespond_Array.getString(1);
            JSONObject responsedJson = new JSONObject(str);
            JSONArray records_array = responsedJson.getJSONArray("grab_list");
            String result = responsedJson.getString("value");

            // For example, "1.25" becomes 1.2 with HALF_DOWN at one decimal, and "0.04" becomes
            // 0.0, which falls through to the sold-out text.
            BigDecimal value = new BigDecimal(result).setScale(1, RoundingMode.HALF_DOWN);

            if (value.compareTo(new BigDecimal(0)) == 1) {
                resultText.setText("抢中" + value.toPlainString() + "Q币");
            } else
                resultText.setText("红包已经被抢完");

            int lg1 = records_array.length();

            winners = new ArrayList<RewardRecord>();
            for(int i = 0; i < lg1; i++)
            {
                String record_Str = records_array.getString(i);
                JSONObject jsonObject = new JSONObject(record_Str);
                // Passes the key names "user_name" and "value" so that each record is read from
                // the fields this payload uses.
                winners.add(new RewardRecord(jsonObject,
                        "user_name", "value"));
            }
            LotteryDynamicAdapter adapter = new LotteryDynamicAdapter(winners, this);
            listView.setAdapter(adapter);

        } catch (Exception e)
        {
            Logger.logVerbose("LotteryResultActivity", "processResult, error, " + e.toString());
        }
    }

    private void loadResult()
    {
        showProgressDialog("加载中..");
        ConnectionManager.getInstance().runAsync(new ResultLoadTask(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_result);
        setActionBarTitleWithBack("抢红包");

        ImageButton breadButton = (ImageButton) findViewById(R.id.result_notes_button);
        breadButton.setOnClickListener(new NotiesOpenClickListener(this));

        identification = getIntent().getStringExtra("identification");

        resultText = (TextView)findViewById(R.id.tvLotteryResultContent);
        listView = (ListView)findViewById(R.id.lvLotteryResult);
        loadResult();
    }
}
