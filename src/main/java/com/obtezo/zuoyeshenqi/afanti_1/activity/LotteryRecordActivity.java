/*
 * Account screen listing the user's records. onCreate shows a progress dialog and starts two
 * background tasks, PrizeRecordTask and QqInfoTask, each on its own thread. Their results reach
 * the UI through handler, which is given this activity. computeSum totals the positive record
 * values to one decimal place. onDestroy drops pending messages before closing the dialog, so late
 * results do not touch a destroyed screen.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.adapter.RecordAdapter;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.records.LotteryRecord;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * 中奖记录
 */
public class LotteryRecordActivity extends BaseActivity
{
    TextView sumView;
    Button rewardButton;
    ListView recordList;
    TextView emptyView;
    private ProgressDialog progressDialog;
    ArrayList<LotteryRecord> records;
    RecordAdapter adapter;
    String totalText;

    /**
     * Returns "" while records is null. Zero and negative values are skipped: for values 2.25, -1
     * and 0.5 the total is 2.75, and HALF_DOWN at one decimal gives 2.7 because the dropped 5 lies
     * exactly halfway.
     */
    final String computeSum()
    {
        String str = "";
        if(records != null)
        {
            BigDecimal f = new BigDecimal(0.0);
            BigDecimal zero = new BigDecimal(0);
            for (LotteryRecord record : records)
            {
                if(record.getValue().compareTo(zero) > 0)
                    f = f.add(record.getValue());

            }
            f = f.setScale(1, RoundingMode.HALF_DOWN);
            str = f.toPlainString();
        }
        return str;
    }

    Handler handler = new LotteryRecordHandler(this);

    /**
     * 显示加载进度条
     */
    public void showProgress(String progressString)
    {
        // Reuses a single dialog instance, so repeated calls only update its message and show it
        // again.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(progressString);
        progressDialog.show();
    }

    /**
     * Both loaders start a plain thread and return at once, so the two tasks may finish in either
     * order.
     */
    public void loadRecords()
    {
        Thread t = new Thread(new QqInfoTask(this));
        t.start();
    }

    public void loadReward()
    {
        Thread t = new Thread(new PrizeRecordTask(this));
        t.start();
    }

    /**
     * 关闭加载进度条
     */
    public void dismissProgress()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_record);
        setActionBarTitleWithBack("我的账户");

        emptyView = (TextView) findViewById(R.id.tvLotteryRecordEmpty);
        sumView = (TextView) findViewById(R.id.tvLotteryRecordSum);
        recordList = (ListView) findViewById(R.id.myRecordLV);
        // The footer is disabled so that tapping it does not count as a record click; it is added
        // before any adapter is set.
        View plainView = LayoutInflater.from(this).inflate(R.layout.question_history_footer_view, null);
        plainView.setEnabled(false);
        recordList.addFooterView(plainView);

        // The dialog is shown before both tasks start, and the two tasks then run in parallel.
        showProgress("加载中...");
        loadReward();
        loadRecords();
        recordList.setOnItemClickListener(new LotteryRecordItemClickListener(this));

        rewardButton = (Button) findViewById(R.id.get_reward_button);
        rewardButton.setOnClickListener(new LotteryRewardClickListener(this));
    }

    @Override
    public void onDestroy()
    {
        // Removing every pending callback and message first keeps results posted from now on from
        // reaching this activity; the dialog is then closed and released.
        handler.removeCallbacksAndMessages(null);
        dismissProgress();
        progressDialog = null;
        super.onDestroy();
    }

}
