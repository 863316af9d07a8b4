/*
 * Opens the detail screen for a tapped row of the arrangement list. It copies that row's question
 * fields into the launch extras.
 */
package com.cylelia.quyixian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class ArrangeItemClickListener implements AdapterView.OnItemClickListener {
	final ArrangeActivity activity;
	ArrangeItemClickListener(ArrangeActivity activity){
		this.activity=activity;
	}

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,	int position, long arg3) {
				// 点击 详情
				Intent intent = new Intent(activity, ArrangeDetailActivity.class);
				// Each value is read from activity.questions at the tapped position, so that list
				// must be in the same order as the rows shown. The keys are the getter names, and
				// any reader of these extras must use the same key strings.
				Bundle bundle = new Bundle();

				bundle.putString("getQuestion",
						activity.questions.get(position).getQuestion());

				bundle.putString("getAddTime", activity.questions.get(position)
						.getAddTime());
				bundle.putInt("getPage",
						activity.questions.get(position).getPage());

				bundle.putInt("getBookID",
						activity.questions.get(position).getBookID());
				bundle.putString("getBookName", activity.questions.get(position)
						.getBookName());
				bundle.putInt("getID", activity.questions.get(position).getID());
				bundle.putString("getN",
						activity.questions.get(position).getN());
				bundle.putInt("getQuestionID",
						activity.questions.get(position).getQuestionID());
				bundle.putInt("getTypeEasy",
						activity.questions.get(position).getTypeEasy());

				// The bundle is attached only after every field is set. The detail screen receives
				// these nine values, not the question object itself.
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
}
