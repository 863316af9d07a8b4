package com.cylelia.quyixian.activity;

import com.cylelia.quyixian.net.FileDownloader;
import com.cylelia.quyixian.net.PrefsHelper;

/**
 * Downloads one file into a folder named after the stored "un" preference.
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
		// Preferences are read when run() executes, so the folder uses the "un" value current at
		// download time.
		PrefsHelper prefs = new PrefsHelper(activity);
		FileDownloader.downloadFile(
				activity,
				url,
				"/mnt/sdcard/examhelper/file/" + prefs.getString("un", "")
						+ "/" + fileName);
	}
}
