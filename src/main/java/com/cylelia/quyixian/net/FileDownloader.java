/*
 * Downloads a URL with a blocking HTTP GET on the calling thread and writes the body to the given
 * file path, reporting the outcome through toasts. It needs external storage to be mounted, and it
 * creates a per-user folder named from the stored phone number. It then streams the response into
 * filePath. Any exception ends in a failure toast, and the client's connection manager is shut
 * down on every exit.
 */
package com.cylelia.quyixian.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDownloader {
    /**
     * Static, and reassigned on each call once storage is found mounted; it is read for the phone
     * number that names the folder.
     */
    private static SharedPreferences prefs;

    public static void downloadFile(final Context ctx, final String url,
                                    final String filePath) {
        final HttpClient client = new DefaultHttpClient();
        final PrefsHelper prefsHelper=new PrefsHelper(ctx);
        final HttpGet get;
        try {
            get = new HttpGet(url);
            get.setHeader("User-Agent",
                    "Mozilla/5.0 (compatible; Googlebot/2.1; +http://www.google.com/bot.html)");

            HttpResponse response;
            // Blocks until the response arrives; the body is read later from the entity.
            response = client.execute(get);

            InputStream instream=null;
            OutputStream fileos=null;

            // Returns early with a toast when external storage is not mounted; the finally block
            // still shuts the client down.
            if (isSdCardAvailable()){
                prefs = LeshangxueApplication.getInstance().getSharedPreferences("FIRST_PREFERENCES_2_0_0",
                        Context.MODE_PRIVATE);
            }else {
                Toast.makeText(ctx, "SDCard不可用", Toast.LENGTH_SHORT).show();
                return;
            }

            // Built as external storage root + /studyapp/file/ + stored number + /, so a stored
            // number 123 gives <root>/studyapp/file/123/.
            File file_path = new File(android.os.Environment.getExternalStorageDirectory().
                    getAbsolutePath()+"/studyapp/file/"+prefs.getString("TELEPHONE_NUMBER","")+"/");
            Log.i("MyDownloadUtils: *** ","file path is "+ Environment.getExternalStorageDirectory().
                    getAbsolutePath() +
                    "/studyapp/file/"+prefs.getString("TELEPHONE_NUMBER","")+"/");
            // mkdirs also creates any missing parent folders.
            if (!file_path.exists()) {
                file_path.mkdirs();
            }

            File file_result = new File(filePath);
            // Opening the stream creates or truncates the target file before any body is read;
            // filePath is used exactly as given.
            fileos = new FileOutputStream(file_result);

            HttpEntity entity = response.getEntity();

            if (entity != null) {
                try {
                    instream = entity.getContent();
                    byte[] temp = new byte[1024];
                    int l;
                    // Copies in 1024-byte chunks until read returns -1, writing l bytes each pass,
                    // so a final short read of 300 bytes writes just 300.
                    while ((l = instream.read(temp)) != -1) {
                        fileos.write(temp, 0, l);
                    }
                    fileos.flush();
                    fileos.close();
                    ToastUtil.showShortToast("下载成功,请到我的错题/下载列表查看下载路径");

                } catch (IOException ex) {
                    // A failed copy deletes the partial file and rethrows so the outer handler
                    // shows the failure toast; a runtime error also aborts the GET first.
                    file_result.delete();
                    throw ex;
                } catch (RuntimeException ex) {
                    get.abort();
                    file_result.delete();
                    throw ex;
                } finally {
                    // Closing is best-effort and each close has its own catch; fileos is closed a
                    // second time after a successful copy, which FileOutputStream tolerates.
                    try{
                        if (instream != null) {
                            instream.close();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try{
                        fileos.close();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            } else {
                // No entity: closes the empty file just created, and no toast is shown.
                fileos.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToast("下载失败");
        }

        finally {
            // Runs on every exit, including the early return for unmounted storage.
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * True only when the state is MEDIA_MOUNTED, which excludes read-only mounts.
     */
    public static boolean isSdCardAvailable() {
        return android.os.Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

}
