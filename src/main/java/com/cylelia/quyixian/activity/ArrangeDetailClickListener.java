package com.cylelia.quyixian.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti_1.R;

/**
 * 查看答案 fetches the answer; 备注 opens or closes the remark box, whose 保存 button saves it;
 * 变式训练 opens the variant training; the title bar's icon sends the question as a picture to ask the square.
 */
class ArrangeDetailClickListener implements View.OnClickListener {
    final ArrangeDetailActivity activity;

    ArrangeDetailClickListener(ArrangeDetailActivity arrangeDetailActivity) {
        activity = arrangeDetailActivity;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.orderAnswerLayout) {
            activity.loadAnswer();
        }

        if (v == activity.remarkClickLayout) {
            if (activity.remarkLayout.getVisibility() == View.VISIBLE) {
                activity.remarkLayout.setVisibility(View.GONE);
            } else {
                activity.answerLayout.setVisibility(View.GONE);
                activity.nullLayout.setVisibility(View.GONE);
                activity.remarkLayout.setVisibility(View.VISIBLE);
                activity.remarkSureButton.setOnClickListener(this);
            }
        }

        if (v == activity.remarkSureButton) {
            String memo = activity.remarkEdit.getText().toString();
            if (TextUtils.isEmpty(memo)) {
                Toast.makeText(activity, "内容不能为空", Toast.LENGTH_LONG).show();
            } else {
                activity.saveMemo(memo, activity.arrangeInfo.getID());
            }
        }

        if (v == activity.changeTrainLayout) {
            activity.openChangeTrain();
        }

        if (v.getId() == R.id.ivQexianBarImg) {
            activity.captureWebView(activity.questionView);
        }
    }
}
