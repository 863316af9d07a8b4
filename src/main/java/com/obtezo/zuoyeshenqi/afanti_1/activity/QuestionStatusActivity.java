/*
 * Shows the sending status of one question or post passed in the launching intent under the
 * QUESTION and POST extras. onCreate reads both extras and keeps the search result id, question
 * text and post id. It then looks up the views, attaches SolveStatusClickListener to the retry
 * button and renders through updateStatusView. A StatusAnswerReceiver for the ANSWER_GOT broadcast
 * is given this activity and stays registered from onCreate to onDestroy.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Question;

public class QuestionStatusActivity extends BaseActivity {

    private TextView statusText;
    private ImageView statusIcon;
    private Button retryButton;
    private ProgressBar progressBar;
    Question question;
    private Post post;
    String questionInfo;
    /**
     * These stay 0 when the matching extra is absent.
     */
    int searchResultId = 0;
    private int postId = 0;
    private StatusAnswerReceiver answerReceiver;

    /**
     * A question takes priority over a post whenever it has status text. Status -2 or 0 shows the
     * spinner with the sending icon, and -1 or 3 hides the spinner with the failure icon; any
     * other code only updates the text. A post only updates the text. This needs the views found
     * in onCreate.
     */
    final void updateStatusView() {
        if (question != null && question.getStatusText() != null) {
            statusText.setText(question.getStatusText());
            if (question.getQuestionStatus() != null) {
                if (question.getQuestionStatus().questionStatus == -2 || question.getQuestionStatus().questionStatus == 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.activity_question_status_sending);
                } else if (question.getQuestionStatus().questionStatus == -1 || question.getQuestionStatus().questionStatus == 3) {
                    progressBar.setVisibility(View.GONE);
                    statusIcon.setImageResource(R.drawable.activity_question_status_fail);
                }
            }
        } else if (post != null && post.getStatusText() != null) {
            statusText.setText(post.getStatusText());
        }
    }


    private void registerAnswerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.obtezo.leshangxue.ANSWER_GOT");
        answerReceiver = new StatusAnswerReceiver(this);
        registerReceiver(answerReceiver, intentFilter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_status);

        //设置标题栏
        String title = "问题详情";
        setActionBarTitleWithBack(title);

        question = getIntent().getParcelableExtra("QUESTION");
        post = getIntent().getParcelableExtra("POST");

        if (question != null) {
            searchResultId = question.getSearchResultQuestionId();
            questionInfo = question.getQuestionText();
        }
        if (post != null) {
            postId = post.getPostId();
        }

        statusText = (TextView) findViewById(R.id.tvActivityQuestionStatus);
        statusIcon = (ImageView) findViewById(R.id.ivActivityQuestionStatus);
        retryButton = (Button) findViewById(R.id.btnActivityQuestionStatusRetry);
        progressBar = (ProgressBar) findViewById(R.id.pbActivityQuestionStatus);

        retryButton.setOnClickListener(new SolveStatusClickListener(this));

        updateStatusView();
        registerAnswerReceiver();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(answerReceiver);
    }
}
