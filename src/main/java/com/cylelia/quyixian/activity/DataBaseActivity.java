/*
 * Drives five cascading spinners over a classification tree loaded through RequestManager, then
 * hands the final choice to the confirm button's listener. Each level is filled by taking, from
 * the full classifyInfo list, the items whose parent id equals the id chosen one level up. The
 * item-selected listeners set in onCreate call the load methods. The confirm button starts
 * disabled, and setSureEnabled switches both its state and its background. The activity also owns
 * its own Volley request queue, which onDestroy stops.
 */
package com.cylelia.quyixian.activity;

import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.cylelia.quyixian.info.ClassifyInfo;
import com.cylelia.quyixian.info.ClassifyItemInfo;
import com.cylelia.quyixian.net.ActivityStack;
import com.cylelia.quyixian.net.PrefsHelper;
import com.cylelia.quyixian.net.RequestManager;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.BaseActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DataBaseActivity extends BaseActivity {
	private Spinner bookSpinner;
	private Spinner yearSpinner;
	private Spinner subjectSpinner;
	private Spinner  versionSpinner;
	private Spinner	 moduleSpinner;
	private RelativeLayout bookLayout;
	RelativeLayout yearLayout;
	RelativeLayout subjectLayout;
	RelativeLayout versionLayout;
	RelativeLayout moduleLayout;
	Button confirmButton;
	ArrayList<ClassifyItemInfo> books;
	ArrayList<ClassifyItemInfo> years;
	ArrayList<ClassifyItemInfo> subjects;
	ArrayList<ClassifyItemInfo> versions;
	ArrayList<ClassifyItemInfo> modules;
	ArrayAdapter<String> bookAdapter;
	ArrayAdapter<String> yearAdapter;
	ArrayAdapter<String> subjectAdapter;
	ArrayAdapter<String> versionAdapter;
	ArrayAdapter<String> moduleAdapter;
	ClassifyInfo classifyInfo;
	
	int screenWidth;
	int screenHeight;
	
	PrefsHelper prefs;
	
	String selectedId = "";
	String lastFilter = "";
	
	boolean spinnerReady = false;
	
	boolean dataLoaded = false;
	
	/**
	 * Created per activity instance in onCreate and stopped in onDestroy.
	 */
	com.android.volley.RequestQueue channel;
	
	private View.OnClickListener confirmListener  = new ChoosePageClickListener(this);
	
	/**
	 * Keeps the enabled state and the background drawable in step, so a disabled button also looks
	 * disabled.
	 */
	public void setSureEnabled(boolean trueOrFalse){
		if (trueOrFalse){
			confirmButton.setEnabled(true);
			confirmButton.setBackgroundResource(R.drawable.selector_login);
		}else{
			confirmButton.setEnabled(false);
			confirmButton.setBackgroundResource(R.drawable.setting_logout_disable);
		}
	}
	
	
	/**
	 * Level three fills the version spinner, while loadLevelTwo fills the module spinner.
	 */
	void loadLevelThree(int subjectID) {
		fillSpinner(subjectID, versions, versionAdapter, versionSpinner);
	}

	// Fills the spinner with the classify items whose parent is the given id
	private void fillSpinner(int subjectID, 
							 ArrayList<ClassifyItemInfo> items,
							 ArrayAdapter<String> adapter, Spinner spinner){
		// Clearing first means each call replaces the level's items. classifyInfo must already be
		// set, or the loop throws a NullPointerException.
		items.clear();
		for(int i=0;i<classifyInfo.getInfo().size();i++){
			ClassifyItemInfo item = (ClassifyItemInfo) classifyInfo.getInfo().get(i);
			if(subjectID == item.getparent()){
				items.add(item);
			}
		}
		// The names array is one longer than items because of the leading placeholder. So spinner
		// position p matches items.get(p - 1), and position 0 matches no item.
		adapter = new ArrayAdapter<String>
						(DataBaseActivity.this, android.R.layout.simple_spinner_item, 
						 buildNameArray(items));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}
	
	/**
	 * For example, items named A and B give ["请选择...", "A", "B"], and an empty list gives the
	 * placeholder alone.
	 */
	private String[] buildNameArray(ArrayList<ClassifyItemInfo> items) {
		List<String> names = new ArrayList<String>();
		if(names.size()>0){
			names.clear();
		}
		names.add("请选择...");
		for(ClassifyItemInfo item : items){
			names.add(item.getName());
		}
		return names.toArray(new String[names.size()]);
	}

	void loadLevelTwo(int versionID) {
		fillSpinner(versionID, modules, moduleAdapter, moduleSpinner);
	}

	void loadSubjects(int yearID) {
		fillSpinner(yearID, subjects, subjectAdapter, subjectSpinner);
	}
	
	final void loadYears(int bookID) {
		fillSpinner(bookID, years, yearAdapter, yearSpinner);
	}

	final void loadBooks(int id) {
		fillSpinner(id, books, bookAdapter, bookSpinner);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.database_main);
		setActionBarTitleWithBack("资料库");
		ActivityStack.addActivity(this);
		books = new ArrayList<ClassifyItemInfo>();
		years = new ArrayList<ClassifyItemInfo>();
		subjects = new ArrayList<ClassifyItemInfo>();
		versions = new ArrayList<ClassifyItemInfo>();
		modules = new ArrayList<ClassifyItemInfo>();
		
		prefs = new PrefsHelper(this);
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		
		channel = com.android.volley.toolbox.Volley.newRequestQueue(this);

		confirmButton = (Button)findViewById(R.id.btn_database_sure);
		
		bookSpinner = (Spinner) findViewById(R.id.book_spinner);
		yearSpinner = (Spinner) findViewById(R.id.year_spinner);
		subjectSpinner = (Spinner) findViewById(R.id.subject_spinner);
		versionSpinner = (Spinner)findViewById(R.id.version_spinner);
		moduleSpinner = (Spinner)findViewById(R.id.version_module);
		bookLayout = (RelativeLayout)findViewById(R.id.linear_book);
		yearLayout = (RelativeLayout)findViewById(R.id.linear_year);
		subjectLayout = (RelativeLayout)findViewById(R.id.linear_subject);
		versionLayout = (RelativeLayout)findViewById(R.id.linear_version);
		moduleLayout = (RelativeLayout)findViewById(R.id.linear_module);
		
		
		// Stays disabled until setSureEnabled(true) is called.
		confirmButton.setEnabled(false);
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)bookSpinner.getLayoutParams();
		// Each spinner is two thirds of the screen width less 10 px, e.g. 1080*2/3-10 = 710 px.
		params.width = screenWidth*2/3-10;
		
		params = (RelativeLayout.LayoutParams)yearSpinner.getLayoutParams();
		params.width = screenWidth*2/3-10;
		
		params = (RelativeLayout.LayoutParams)subjectSpinner.getLayoutParams();
		params.width = screenWidth*2/3-10;
		
		params = (RelativeLayout.LayoutParams)versionSpinner.getLayoutParams();
		params.width = screenWidth*2/3-10;
		
		params = (RelativeLayout.LayoutParams) moduleSpinner.getLayoutParams();
		params.width = screenWidth*2/3-10;
		
		LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams)confirmButton.getLayoutParams();
		// The button is 80 px narrower than the screen, with a 144:23 width to height ratio. At
		// 1080 px wide that is 1000 px by 1000*23/144 = 159 px.
		buttonParams.width = screenWidth-80;
		buttonParams.height = (screenWidth-80)*23/144;
		
		
		confirmButton.setOnClickListener(confirmListener);
		
		
		// Starts the classify load through RequestManager.checkVersion, whose outcome is handled
		// by ClassifyInfoCallback built with this activity.
		loadClassify();
		
		bookSpinner.setOnItemSelectedListener(new DataBaseClassifyListener(this));
		yearSpinner.setOnItemSelectedListener(new DataBaseSubClassifyListener(this));
		subjectSpinner.setOnItemSelectedListener(new ClassifyLevel1Listener(this));
		moduleSpinner.setOnItemSelectedListener(new ClassifyLevel2Listener(this));
		versionSpinner.setOnItemSelectedListener(new ClassifyLevel3Listener(this));
	}
	
	@Override
	public void onResume(){
		// Clears the choose-from-database flag and id each time the screen comes back to the
		// foreground, before super.onResume.
		prefs.putString2("flag_choosefromdb", "");
		prefs.putInt2("flag_choosefromdb_id", 0);
		super.onResume();
	}

	private void loadClassify() {
			RequestManager.getInstance().checkVersion(
					DataBaseActivity.this,
					new ClassifyInfoCallback(this));
	}

	/**
	 * Writes log into LogInFo/log_information.txt on external storage and creates the folder when
	 * it is absent. FileWriter is opened without append, so each call replaces the earlier text.
	 * IO errors are printed and not rethrown.
	 */
	public void writeLogFile(String log){
		File path = Environment.getExternalStorageDirectory();
		path = path.getAbsoluteFile();
		String dirname = "LogInFo";
		File dirfile = new File(path + File.separator + dirname);
		if (!dirfile.isDirectory()) {
			dirfile.mkdir();
		}
		File file = new File(dirfile, "log_information.txt");
		BufferedWriter out = null;
		try {
			out = new BufferedWriter(new FileWriter(file));
			out.write(log);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		if (channel != null) {
			channel.stop();
		}
		super.onDestroy();
	}

}
