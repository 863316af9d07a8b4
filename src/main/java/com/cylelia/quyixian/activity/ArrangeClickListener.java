/*
 * Routes clicks on the question-arranging screen by comparing the clicked view with views held by
 * the shared ArrangeActivity. Depending on the view, it opens the page chooser, shows the download
 * dialog, restarts the list sorted by time or by page, or posts a download request. Both sort
 * branches first reset the activity's paging state (page 1, load flags on, list cleared) and only
 * then call sendRequest, so the new order replaces the old rows instead of being appended. Each
 * sort button flips its own direction flag after sending, so repeated taps alternate between the
 * two orders.
 */
package com.cylelia.quyixian.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.cylelia.quyixian.net.AppConfig;
import com.obtezo.zuoyeshenqi.afanti_1.R;

import java.util.HashMap;

class ArrangeClickListener implements View.OnClickListener {
	final ArrangeActivity activity;
	
	ArrangeClickListener(ArrangeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The header image is matched by resource id, not by a stored view reference. The bundle
		// carries the book id, flag, action and the serializable selection so ChoosePageActivity
		// gets the same context.
		if(v.getId()==R.id.ivQexianBarImg){
			Intent i = new Intent(activity,ChoosePageActivity.class);
			Bundle bundle=new Bundle();
			bundle.putInt("bid", activity.bookId);
			bundle.putString("flag", activity.flag);
			bundle.putString("action", activity.action);
			bundle.putSerializable("AddSelectInfo_data",activity.addSelectInfo);
			i.putExtras(bundle);
			activity.startActivity(i);
		}
		
		if(v==activity.downloadButton){
			activity.showDownloadDialog();
		}
		
		if (v == activity.timeGroupButton) {
			// canLoadMore and hasMore tell ArrangeHandler to dismiss the loading view and build a
			// fresh adapter when the first page of the new order arrives.
			activity.canLoadMore = true;
			activity.hasMore = true;
			activity.listView.setPullLoadEnable(true);
			activity.sortMode = 1;
			activity.page = 1;
			// Clearing before the request matters because ArrangeListConverter appends each
			// fetched page to questions.
			if (activity.questions.size() > 0) {
				activity.questions.clear();
			}

			activity.orderBar.setBackgroundResource(R.drawable.groupby_one);
			activity.orderByTimeView.setTextColor(Color.WHITE);
			activity.orderByPageView.setTextColor(0xff737373);

			String url;
			HashMap<String, String> params;
			// When ascending is true the request sends order 2 and sets the flag false, so the
			// next tap sends -2. For example, three taps send 2, -2, 2. The icon is chosen from
			// the flag before it flips.
			if (activity.ascending) {
				activity.timeOrderIcon.setImageResource(R.drawable.image_up_groupby);
				url = AppConfig.baseUrl + "MyQuestions/";
				params = new HashMap<String, String>();
				params.put("token", AppConfig.token);
				params.put("bookid", "" + activity.bookId);
				params.put("page", "1");
				params.put("order", "2");
		    	Log.i("ArrangeActivity: *** ", "group by time order 2");
				activity.sendRequest(url, params);
				activity.ascending = false;
			} else {
				activity.timeOrderIcon.setImageResource(R.drawable.image_down_groupby);
				url = AppConfig.baseUrl + "MyQuestions/";
				params = new HashMap<String, String>();
				params.put("token", AppConfig.token);
				params.put("bookid", "" + activity.bookId);
				params.put("page", "1");
				params.put("order", "-2");
		    	Log.i("ArrangeActivity: *** ", "group by time order -2");
				activity.sendRequest(url, params);
				activity.ascending = true;
			}
		}

		if (v == activity.pageGroupButton) {
			activity.canLoadMore = true;
			activity.hasMore = true;
			activity.listView.setPullLoadEnable(true);
			activity.sortMode = 2;
			activity.page = 1;
			if (activity.questions.size() > 0) {
				activity.questions.clear();
			}
			String url;
			HashMap<String, String> params;
			activity.orderBar.setBackgroundResource(R.drawable.groupby_two);
			activity.orderByTimeView.setTextColor(0xff737373);
			activity.orderByPageView.setTextColor(Color.WHITE);
			// The page sort follows the same toggle with order 1 and -1 on pageAscending. sortMode
			// 2 records that page sorting is active.
			if (activity.pageAscending) {
				activity.pageOrderIcon.setImageResource(R.drawable.image_down_groupby);
				url = AppConfig.baseUrl + "MyQuestions/";
				params = new HashMap<String, String>();
				params.put("token", AppConfig.token);
				params.put("bookid", "" + activity.bookId);
				params.put("page", "1");
				params.put("order", "1");
		    	Log.i("ArrangeActivity: *** ", "group by page order 1");
				activity.sendRequest(url, params);
				activity.pageAscending = false;
			} else {
				activity.pageOrderIcon.setImageResource(R.drawable.image_up_groupby);
				url = AppConfig.baseUrl + "MyQuestions/";
				params = new HashMap<String, String>();
				params.put("token", AppConfig.token);
				params.put("bookid", "" + activity.bookId);
				params.put("page", "1");
				params.put("order", "-1");
		    	Log.i("ArrangeActivity: *** ", "group by page order -1");
				activity.sendRequest(url, params);
				activity.pageAscending = true;
			}
		}
		
		// Both download buttons dismiss the dialog first and post to Down/ with order -1. They
		// differ only in type: 0 for the part button and 1 for the full button.
		if(v==activity.partDownloadButton){
			activity.downloadDialog.dismiss();
			String url = AppConfig.baseUrl + "Down/";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("token", AppConfig.token);
			params.put("bid", "" + activity.bookId);
			params.put("order", "-1");
			params.put("type", "0");
			
			activity.requestDownload(url, params);
		}
		
		if(v==activity.fullDownloadButton){
			activity.downloadDialog.dismiss();
			String url = AppConfig.baseUrl + "Down/";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("token", AppConfig.token);
			params.put("bid", "" + activity.bookId);
			params.put("order", "-1");
			params.put("type", "1");
			
			activity.requestDownload(url, params);
		}
	}
}
