/*
 * Opens QuestionImageActivity for the adapter's question picture on click. For answers from the
 * server, the question's image URL, or else the post's photo URL, goes in as QUESTION_PHOTO_URL.
 * Otherwise the question text is sent as imageUrl, looked up through QuestionListManager when
 * there is only a post.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.activity.QuestionImageActivity;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.QuestionListManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class QuestionThumbClickListener implements View.OnClickListener{
	final QuestionDetailListAdapter owner;
	QuestionThumbClickListener(QuestionDetailListAdapter adapter){
		this.owner = adapter;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(owner.activity, QuestionImageActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if(owner.fromServer) {
			if(owner.question!= null)
				intent.putExtra("QUESTION_PHOTO_URL", owner.question.getImageUrl());
			else if(owner.post!= null)
				intent.putExtra("QUESTION_PHOTO_URL", owner.post.getPhotoUrl());
		}
		else {
			// When both question and post are null, no extra is put and the activity still starts.
			if(owner.question != null)
				intent.putExtra("imageUrl", owner.question.getQuestionText());
			else if(owner.post != null) {
				// A post without a matching question falls back to the post's client image name,
				// after a logged warning.
				Question question = QuestionListManager.getInstance().findQuestionByPost(owner.post, owner.activity);
				if(question != null)
					intent.putExtra("imageUrl", question.getQuestionText());
				else {
					Logger.logWarning("QuestionDetailListAdapter", "QUESTION IMAGE URL IS NULL");
					intent.putExtra("imageUrl", owner.post.getClientImageName());
				}
			}
		}
		owner.activity.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
