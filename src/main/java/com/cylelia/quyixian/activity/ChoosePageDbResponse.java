/*
 * Handles the server's reply for the database book source on the page-choosing screen. It follows
 * the own-book handler but writes the parsed result to activity.pageInfo. A JSON error also shows
 * a network toast here. The spinner is rebuilt from buildPageNames only when the parsed Info list
 * is present.
 */
package com.cylelia.quyixian.activity;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.cylelia.quyixian.view.ProgressDialogHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

	class ChoosePageDbResponse implements
			com.android.volley.Response.Listener<JSONObject> {
	final ChoosePageActivity activity;
	ChoosePageDbResponse(ChoosePageActivity activity){
		this.activity=activity;
	}

			@Override
			public void onResponse(JSONObject response) {
				if (ProgressDialogHelper.progressDialog != null
						&& ProgressDialogHelper.progressDialog.isShowing()) {
					ProgressDialogHelper.progressDialog.dismiss();
				}

				try {
					String status = response.getString("Status");

					Logger.logInfo(
							"ChoosePageActivity: *** ",
							"From data base "
									+ response.toString());

					if ("true".equals(status)) {

						com.google.gson.Gson gs = new com.google.gson.Gson();

						Type datatype = new ChoosePageDbTypeToken(this).getType();
						
						if(activity.pageInfo != null){
							activity.pageInfo = null;
						}

						// The whole reply object, not just its Info part, is parsed into
						// AddSelectInfo.
						activity.pageInfo = gs.fromJson(response.toString(),
								datatype);
						// When Info is null, the spinner keeps the old adapter while pageInfo
						// already points to the new result.
						if (activity.pageInfo.getInfo() != null) {
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(
									activity,
                                    android.R.layout.simple_spinner_item,
									activity.buildPageNames(activity.pageInfo));

						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

						activity.pageSpinner.setAdapter(adapter);
						}

					} else {
						Toast.makeText(activity.getApplication(),
								response.getString("Info"), Toast.LENGTH_SHORT)
								.show();
					}

				} catch (JSONException e) {
					// A reply without a Status or Info key lands here and is reported to the user
					// as a network problem.
					e.printStackTrace();
					Toast.makeText(activity.getApplication(), "网络异常，请检查网络！",
							Toast.LENGTH_SHORT).show();
				}

			}
}
