/*
 * Downloads the update APK on a background thread into the user's directory and reports progress
 * through the manager's downloadHandler. It reads the manager's downloadUrl and context, and
 * writes downloadDir and updateFlag. It stops early once the manager's downloading flag becomes
 * true. If no user directory is found, it posts to progressHandler and returns without dismissing
 * the progress dialog. In every other case the dialog is dismissed at the end, whether the
 * download succeeded or failed.
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.utils.CommonUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadThread extends Thread {
    final UpdateManager downloadDialog;

    DownloadThread(UpdateManager manager) {
        super();
        this.downloadDialog = manager;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            this.downloadDialog.downloadDir = StorageUtil.getUserDir(this.downloadDialog.context);

            // There is nowhere to write, so the failure is reported with arg1 2 and the method
            // returns; the finally block still runs, but the dismiss at the end is skipped.
            if (this.downloadDialog.downloadDir == null) {
                if (this.downloadDialog.progressHandler != null) {
                    Message msg = new Message();
                    msg.what = 2770413;
                    msg.arg1 = 2;
                    this.downloadDialog.progressHandler.sendMessage(msg);
                }
                return;
            }

            File file = new File(this.downloadDialog.downloadDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            conn = (HttpURLConnection) new URL(
                    this.downloadDialog.downloadUrl).openConnection();
            // Timeouts are 30 seconds to connect and 50 seconds between reads.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(50000);
            conn.connect();
            int length = conn.getContentLength();
            Logger.logError("length", "" + length);
            is = conn.getInputStream();
            // The name is "version" plus the version string resource plus ".apk"; an existing file
            // with that name is overwritten.
            File ApkFile = new File(this.downloadDialog.downloadDir,
                    "version" + this.downloadDialog.context.getString(R.string.version) + ".apk");
            fos = new FileOutputStream(ApkFile);
            int count = 0;
            byte[] buf = new byte[1024];

            // Each pass reads up to 1024 bytes. With 51200 of 102400 bytes read, updateFlag
            // becomes (51200/102400)*100 = 50.
            do {
                int numread = is.read(buf);
                // At end of stream read returns -1, and that -1 is added to count before the last
                // progress message.
                count += numread;
                this.downloadDialog.updateFlag = (int) (((float) count / length) * 100);
                // 更新进度
                this.downloadDialog.downloadHandler.sendEmptyMessage(1);
                // This check comes after the progress message, so message 1 is sent once more at
                // end of stream before message 2.
                if (numread <= 0) {
                    // 下载完成
                    this.downloadDialog.downloadHandler.sendEmptyMessage(2);
                    break;
                }
                // 写入文件
                fos.write(buf, 0, numread);
            } while (!this.downloadDialog.downloading);
            fos.close();
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CommonUtils.closeQuietly(fos);
            CommonUtils.closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Reached after a finished loop or a caught IO exception, but not after the early return
        // above.
        this.downloadDialog.progressDialog.dismiss();
    }
}
