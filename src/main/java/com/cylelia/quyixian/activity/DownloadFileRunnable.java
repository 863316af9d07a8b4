package com.cylelia.quyixian.activity;

import android.content.SharedPreferences;
import android.os.Environment;

import com.cylelia.quyixian.net.FileDownloader;

/**
 * Downloads one file into the download list's folder, named after the stored telephone number.
 */
class DownloadFileRunnable implements Runnable {
	final ExamDetailActivity activity;
	final String url;
	final String fileName;
	DownloadFileRunnable(ExamDetailActivity act,String url,String fn){
		this.activity=act;
		this.url=url;
		this.fileName=fn;
		
	}
	@Override
	public void run() {
		// Preferences are read when run() executes, so the folder uses the number current at
		// download time.
		SharedPreferences prefs = activity.getSharedPreferences("FIRST_PREFERENCES_2_0_0", 0);
		FileDownloader.downloadFile(
				activity,
				url,
				Environment.getExternalStorageDirectory().getAbsolutePath() + "/studyapp/file/" + prefs.getString("TELEPHONE_NUMBER", "")
						+ "/" + fileName);
	}
}
