/*
 * Runnable that builds a local file path and passes it, together with the URL, to
 * FileDownloader.downloadFile.
 */
package com.cylelia.quyixian.activity;

import android.os.Environment;
import android.util.Log;

import com.cylelia.quyixian.net.FileDownloader;

class ArrangeDownloadTask implements Runnable {
	final ArrangeActivity activity;
	final String fileName;
	final String downloadUrl;
	
	ArrangeDownloadTask(ArrangeActivity activity, String fileName, String downloadUrl) {
		this.activity = activity;
		this.fileName = fileName;
		this.downloadUrl = downloadUrl;
	}
	
	@Override
	public void run() {
		// The path is the external storage root, then /studyapp/file/, then the stored
		// TELEPHONE_NUMBER preference, then the file name. With no stored number, that segment is
		// empty, giving .../file//name.
		String path = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/studyapp/file/"
				+ activity.preferences.getString("TELEPHONE_NUMBER", "") + "/" + fileName;
    	Log.i("ArrangeActivity: *** ", "file path name is " + path);
		FileDownloader.downloadFile(activity, downloadUrl, path);
	}
}
