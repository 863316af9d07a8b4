/*
 * Drives a self-update of the app. checkUpdate starts an UpdateCheckThread, and the setters record
 * the download URL, message and force flag. showUpdateDialog offers the update, showDownloadDialog
 * shows a progress view and starts a DownloadThread, and installApk hands the downloaded file to
 * the package installer. The listeners, threads and UpdateHandler are all built with this
 * instance, and its package-visible fields are the state they share. installApk launches the
 * installer only for a file whose package name and signatures match the running app.
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.cache.GlobalFlags;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import java.io.File;
import java.util.Arrays;

public class UpdateManager {
	Context context;

	
	String downloadUrl = null;
	
	
	
	private String updateMessage = null;
	int forceUpdate;
	int updateFlag;
	ProgressBar progressBar;
	
	Dialog progressDialog;
	Handler progressHandler;

	boolean downloading = false;
	String downloadDir;
	
	Handler downloadHandler = new UpdateHandler(this);
	
	
	public UpdateManager(Context context) {
		this.context = context;
	}
	
	
	final void showUpdateDialog() {
		AlertDialog.Builder updateDialogBuilder = new AlertDialog.Builder(context);
		updateDialogBuilder.setTitle("发现新版本");

		if (updateMessage != null) {
			updateDialogBuilder.setMessage(updateMessage);
		}
		updateDialogBuilder.setPositiveButton("更新", new UpdateConfirmListener(this));
		// A forceUpdate of 0 pairs the negative button with ImmediateUpdateListener; any other
		// value pairs it with LaterUpdateListener.
		if (forceUpdate == 0) {
			updateDialogBuilder.setNegativeButton("立即更新", new ImmediateUpdateListener(this));
		}
		else {
			updateDialogBuilder.setNegativeButton("下次更新", new LaterUpdateListener(this));
		}
		updateDialogBuilder.setOnCancelListener(new UpdateCancelListener(this));
		Dialog updateDialog = updateDialogBuilder.create();
		updateDialog.show();
	}
	
	final void showDownloadDialog() {
		AlertDialog.Builder downloadDialogBuilder = new AlertDialog.Builder(context);
		downloadDialogBuilder.setTitle("正在下载");
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.progress, null);
		progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
		
		downloadDialogBuilder.setView(v);
		downloadDialogBuilder.setNegativeButton("取消", new DownloadCancelClickListener(this));
		downloadDialogBuilder.setOnCancelListener(new DownloadCancelListener(this));
		
		progressDialog = downloadDialogBuilder.create();
		// Touches outside the dialog don't dismiss it, but back still cancels it, which reaches
		// DownloadCancelListener.
		progressDialog.setCanceledOnTouchOutside(false);

		progressDialog.show();
		
		// The thread starts only after progressBar has been assigned from the inflated view and
		// the dialog is showing.
		startDownloadThread();
	}
	
	
	private void startDownloadThread() {
		Thread downloadThread = new DownloadThread(this);
		downloadThread.start();
	}
	
	final void installApk() {
		// The name is "version", then the R.string.version text, then ".apk" under downloadDir. A
		// null downloadDir makes this a path relative to the working directory.
		File apkName = new File(downloadDir,
				"version" + context.getString(R.string.version) + ".apk");
		Logger.logError("apkname", apkName.toString());
		if (apkName.exists() && isSignedLikeInstalledApp(apkName)) {
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(Uri.fromFile(apkName), "application/vnd.android.package-archive");
			context.startActivity(installIntent);
		}
	}

	/**
	 * Rejects an archive that can't be read, carries no signatures or belongs to another package.
	 * Arrays.equals then requires the same signatures, in the same order, as the installed app.
	 * Any exception counts as a mismatch.
	 */
	private boolean isSignedLikeInstalledApp(File apk) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			Logger.logError("apk signature", e.toString());
			return false;
		}
	}

	public void checkUpdate() {
		// The check is skipped entirely while GlobalFlags.enabled is true.
		if (!GlobalFlags.enabled) {
			Thread checkThread = new UpdateCheckThread(this);
			checkThread.start();
		}
	}

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
