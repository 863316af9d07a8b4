/*
 * Receives the render task's completion message and builds the question list on the thread this
 * handler was created on.
 */
package com.cylelia.quyixian.activity;

import android.os.Handler;
import android.os.Message;

import com.cylelia.quyixian.adapter.ChooseQuestionAdapter;
import com.obtezo.zuoyeshenqi.afanti_1.R;

class ChooseQuestionHandler extends Handler {
	final ChooseQuestionActivity activity;

	ChooseQuestionHandler(ChooseQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0://渲染完成
				activity.dismissLoading();//关闭loading
				activity.questions=activity.question.getInfo();
				// checked is refilled with exactly one false for each rendered entry in contents,
				// so the adapter's selection flags line up with the rendered questions.
				activity.checked.clear();
				for (int i = 0; i < activity.contents.size(); i++) {
					activity.checked.add(false);
				}
				activity.questionAdapter = new ChooseQuestionAdapter(activity.context, activity.questions,activity.contents, activity.checked);
				activity.questionList.setAdapter(activity.questionAdapter);
				// The confirm button in the action bar is wired only now, after the list exists.
				// It submits through submitChecked.
				activity.setActionBarTitleWithIcon("选择错题", R.drawable.button_choose_question_sure,new ChooseQuestionSureClickListener(this));
				break;
		}
	}
}
