/*
 * Shows a variant-training question for the id passed as the int extra "qid": onCreate reads the
 * id, binds the question, answer and supplement WebViews, hides the two placeholder TextViews and
 * then starts ChangeTrainLoadTask with this activity. The task, ChangeTrainHandler and the
 * back-click listener are all built with this activity, and the Volley queue it creates is stopped
 * in onDestroy.
 */
package com.cylelia.quyixian.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cylelia.quyixian.info.TrainInfo;
import com.cylelia.quyixian.net.ActivityStack;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.BaseActivity;

/**
 * 用于变式训练的Activity
 *
 */
public class ChangeTrainActivity extends BaseActivity {

    private WebView supplementView;

    private TextView st1,st2;

    WebView questionView;

    WebView answerView;

    String content;

    TrainInfo trainInfo;

    /**
     * Stays 0 when the intent has no extras or no qid key.
     */
    int questionId;

    com.android.volley.RequestQueue requestQueue;


    Handler handler = new ChangeTrainHandler(this);

    //返回图标的点击监听事件
    private View.OnClickListener clickListener = new ChangeTrainBackClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.changetrain_main);

        ActivityStack.addActivity(this);

        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);

        // 接收数据
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            questionId = bundle.getInt("qid");
        }

        questionView = (WebView) findViewById(R.id.tv_changetrain_question);
        questionView.getSettings().setDefaultTextEncodingName("UTF-8");
        //通过findViewById()方法实例化WebView
        answerView = (WebView) findViewById(R.id.tv_changetrain_answer);

       //通过findViewById()方法实例化WebView
        supplementView = (WebView) findViewById(R.id.tv_changetrain_s);

        //实例化两个占位符
        st1 = (TextView)findViewById(R.id.tv_11);
        st2= (TextView) findViewById(R.id.tv_22);
        //设置让他们全部消失
        st1.setVisibility(View.GONE);
        st2.setVisibility(View.GONE);


        // The load task below starts last, after every view is bound and the title set; new
        // Void[0] passes it no arguments.
        setActionBarTitleWithBack("变式训练");

        // 启动加载任务
        new ChangeTrainLoadTask(this).execute(new Void[0]);
    }

    @Override
    public void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }
}
