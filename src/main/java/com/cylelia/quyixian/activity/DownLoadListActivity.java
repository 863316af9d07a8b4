/*
 * Shows the files in the current user's download folder as a list, or a no-data message when there
 * are none. onCreate asks loadDownloads for the entries and sets which of the two views is
 * visible. The adapter receives a freshly built list.
 */
package com.cylelia.quyixian.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelia.quyixian.adapter.DownloadListAdapter;
import com.cylelia.quyixian.info.DownLoadInfo;
import com.cylelia.quyixian.net.ActivityStack;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.BaseActivity;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownLoadListActivity extends BaseActivity {
	DownloadListAdapter downloadAdapter;
	private TextView emptyText;
	private ListView downloadList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_main);
		ActivityStack.addActivity(this);
		
		setActionBarTitleWithBack("下载列表");
		
		downloadList = (ListView)findViewById(R.id.download_list);
		emptyText = (TextView)findViewById(R.id.tv_nodata);
		
		if(loadDownloads().size() >0){
			downloadList.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
			downloadAdapter = new DownloadListAdapter(DownLoadListActivity.this, loadDownloads());
			downloadList.setAdapter(downloadAdapter);
		}else{
			downloadList.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		}
	}
	
	// Lists the files downloaded for the current user's phone number
	private List<DownLoadInfo> loadDownloads(){
		// The phone number stored under TELEPHONE_NUMBER in this preferences file names the
		// per-user folder on external storage.
		SharedPreferences prefs = 
    			LeshangxueApplication.getInstance().getSharedPreferences("FIRST_PREFERENCES_2_0_0",
    			MODE_PRIVATE);
		List<DownLoadInfo> downLoadInfos = new ArrayList<DownLoadInfo>();
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/studyapp/file/"
    			+ prefs.getString("TELEPHONE_NUMBER", "")+"/";
    	File directory = new File(path);
    	// A missing folder, a null listing or an empty listing all return an empty list, which
    	// onCreate turns into the no-data text.
    	if(directory.isDirectory()){
    		File[] files = directory.listFiles();
    		if(files==null || files.length==0){
    		}else{
    			for(int i=0;i<files.length;i++){
    				DownLoadInfo downLoadInfo = new DownLoadInfo();
    				String fileName = files[i].getName();
    				downLoadInfo.setDl_title(files[i].getName());
    				// A zero-byte file is reported as failed and any non-empty file as complete;
    				// the content is not otherwise checked.
    				if(files[i].length()>0){
    					downLoadInfo.setDl_state("下载完成！");
    				}else{
    					downLoadInfo.setDl_state("下载失败！");
    				}
    				// The stored URL is relative to the external storage root, unlike path, which
    				// begins with it.
    				String fileUrl = "/studyapp/file/"
        			+ prefs.getString("TELEPHONE_NUMBER", "")+"/"+files[i].getName();
    				downLoadInfo.setDl_url(fileUrl);
    				downLoadInfos.add(downLoadInfo);
    			}
    		}
    	}
    	return downLoadInfos;
	}
}
