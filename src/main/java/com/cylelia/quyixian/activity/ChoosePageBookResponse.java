/*
 * Handles the server's reply for the user's own book list on the page-choosing screen. It closes
 * the shared progress dialog and logs the raw reply. When Status is "true", it parses the whole
 * JSON with Gson into activity.selectInfo and fills pageSpinner from buildPageNames. Any other
 * status shows the server's Info text as a toast.
 */
package com.cylelia.quyixian.activity;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.cylelia.quyixian.view.ProgressDialogHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

	  class ChoosePageBookResponse implements
			com.android.volley.Response.Listener<JSONObject> {
	final
	ChoosePageActivity activity;
	ChoosePageBookResponse(ChoosePageActivity activity){
		this.activity=activity;
	}

			@Override
			public void onResponse(JSONObject response) {
				// The null check runs before isShowing here, so a dialog that was never created is
				// skipped.
				if (ProgressDialogHelper.progressDialog != null
						&& ProgressDialogHelper.progressDialog.isShowing()) {
					ProgressDialogHelper.progressDialog.dismiss();
				}

				try {
					String status = response.getString("Status");

					Logger.logInfo(
							"ChoosePageActivity: *** ",
							"From my book "
									+ response.toString());

					// Status is compared as a string; getString turns a JSON boolean true into
					// "true", so that form also matches.
					if ("true".equals(status)) {

						com.google.gson.Gson gs = new com.google.gson.Gson();

						Type datatype = new ChoosePageBookTypeToken(this).getType();

						activity.selectInfo = gs.fromJson(response.toString(),
								datatype);
						// When Info is null, the spinner keeps its previous adapter, but
						// selectInfo has already been replaced by the new result.
						if (activity.selectInfo.getInfo() != null) {

							ArrayAdapter<String> adapter = new ArrayAdapter<String>(
									activity,
                                    android.R.layout.simple_spinner_item,
									activity.buildPageNames(activity.selectInfo));

						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

						activity.pageSpinner.setAdapter(adapter);
						}

					} else {
						Toast.makeText(activity.getApplication(),
								response.getString("Info"), Toast.LENGTH_SHORT)
								.show();
					}

				} catch (JSONException e) {
					// A reply without a Status or Info key only prints the stack trace, and the
					// user sees no message.
					e.printStackTrace();
				}

			}
}
