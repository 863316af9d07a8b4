/*
 * Validates the page-chooser form. When a source is chosen and the page is numeric, it opens
 * ChooseQuestionActivity with the book id, the page number, and the current flag, bookId, action
 * and selectInfo. Each failed check shows its own toast and stops there.
 */
package com.cylelia.quyixian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

	   class ChoosePageSubmitClickListener implements View.OnClickListener {
	final
	ChoosePageActivity activity;
	ChoosePageSubmitClickListener(ChoosePageActivity activity){
		this.activity=activity;
	}

			@Override
			public void onClick(View v) {
				// Only the sure button is handled; clicks from any other view do nothing.
				if (v == activity.sureButton) {
					
						if (!"".equals(activity.selectedPage)) {
							if (!"".equals(activity.pageEdit.getText()
									.toString())) {
								if (ChoosePageActivity.isDigits(activity.pageEdit.getText()
										.toString())) {
									Intent intent = new Intent(activity,
											ChooseQuestionActivity.class);
									Bundle bundle = new Bundle();
									// selectedPage is parsed without a guard; the spinner listener
									// fills it with String.valueOf of an integer id.
									bundle.putInt("bid",
											Integer.parseInt(activity.selectedPage));
									// isDigits has already passed, but a long digit string such as
									// 99999999999 still overflows int. That is why this parse is
									// guarded and shows the same page-number toast.
									try {
										bundle.putInt("id", Integer
												.parseInt(activity.pageEdit.getText().toString()));
									} catch (NumberFormatException e) {
										Toast.makeText(activity.getApplication(), "请正确输入页码",
												Toast.LENGTH_LONG).show();
										return;
									}
									bundle.putString("flag", activity.flag);
									bundle.putInt("bookid", activity.bookId);
									bundle.putString("action", activity.action);
									bundle.putSerializable("AddSelectInfo_data",
											activity.selectInfo);
									intent.putExtras(bundle);
									activity.startActivity(intent);
								} else {
									Toast.makeText(activity.getApplication(), "请正确输入页码",
											Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(activity.getApplication(), "请输入页码！",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(activity.getApplication(), "请选择书源！",
									Toast.LENGTH_SHORT).show();
						}
				}
			}
}
