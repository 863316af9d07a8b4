/*
 * Shows a short toast on ExamDetailActivity for each download result code, and ignores any other
 * what value. It uses the default Handler constructor, so it dispatches on the looper of the
 * thread that creates it.
 */
package com.cylelia.quyixian.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

// Reports the download result: -1 error, 0 success, 1 file already exists.
class DownloadHandler extends Handler {
	final ExamDetailActivity activity;
	DownloadHandler(ExamDetailActivity act){
		this.activity=act;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		case -1:
			Toast.makeText(activity, "下载文件出错 ！", Toast.LENGTH_SHORT).show();
			break;
		case 0:
			Toast.makeText(activity, "下载文件成功！", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(activity, "文件已经存在！", Toast.LENGTH_SHORT).show();
		}
	}
}
