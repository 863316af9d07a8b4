/*
 * Lets the user choose a page when adding a wrong question. onCreate reads bid, flag, action and a
 * serialized AddSelectInfo from the extras, then fills the spinner one of four ways: the passed
 * info when action is "sweep", the current book's pages when flag is "true", a version string
 * saved in prefs, or a version request when none is saved. Both requests go to VerBooks/ on the
 * shared RequestQueueHolder queue with their own listener classes built with this activity. The
 * confirm button starts disabled, and its listener, the spinner listener and the text watcher also
 * receive this activity.
 */
package com.cylelia.quyixian.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.cylelia.quyixian.info.ASInfo;
import com.cylelia.quyixian.info.AddSelectInfo;
import com.cylelia.quyixian.net.ActivityStack;
import com.cylelia.quyixian.net.AppConfig;
import com.cylelia.quyixian.net.JsonRequest;
import com.cylelia.quyixian.net.PrefsHelper;
import com.cylelia.quyixian.net.RequestQueueHolder;
import com.cylelia.quyixian.view.ProgressDialogHelper;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.BaseActivity;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加错题——选择页码
 */
public class ChoosePageActivity extends BaseActivity {

    private HashMap<String, String> params;

    /**
     * Static reference set in onCreate; each new instance overwrites it and nothing here clears
     * it.
     */
    public static Activity activityInstance;

    MainActivity mainActivity;

    /*
     * flag 为 "true" 时直接加载当前书籍的页码，否则加载版本数据
     */
    String flag = "false";

    String action;//sweep

    PrefsHelper prefs;

    String selectedPage = ""; //默认为空

    int bookId;

    /**
     * 获取屏幕宽度
     */
    int screenWidth;

    int screenHeight;

    Button sureButton;

    Spinner pageSpinner;

    EditText pageEdit;

    AddSelectInfo selectInfo;

    AddSelectInfo pageInfo;

    // 编写确定按钮点击事件
    private View.OnClickListener clickListener = new ChoosePageSubmitClickListener(this);

    /**
     * 加载版本数据
     *
     * @param bid 教材的id 用于定位读取题库
     */
    private void loadVersions(int bid) {
        ProgressDialogHelper.showProgressDialog(this);

        final String strUrl = AppConfig.baseUrl + "VerBooks/";

        params = new HashMap<String, String>();
        params.put("token", AppConfig.token);
        // Sends the book id under the key "id", unlike loadBookPages which uses "bid";
        // ChoosePageDbResponse and ChoosePageDbErrorListener handle the reply, and the queue is
        // also started here.
        params.put("id", bid + "");
        JsonRequest request = new JsonRequest(strUrl, new ChoosePageDbResponse(this), new ChoosePageDbErrorListener(this),
                params);

        RequestQueueHolder.queue.add(request);
        RequestQueueHolder.queue.start();
    }

    /**
     * 显示页码 只需要选择一次
     *
     * @param bid
     *            教材 id
     */
    private void showPages(int bid, final AddSelectInfo info) {
        // info must be non-null; on the sweep path it is the object deserialized from
        // AddSelectInfo_data. The dialog is dismissed only if it exists and is still showing, so
        // calling this with none open leaves it alone.
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, buildPageNames(info));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        pageSpinner.setAdapter(adapter);

        // close ProgressDialog
        if (ProgressDialogHelper.progressDialog != null && ProgressDialogHelper.progressDialog.isShowing()) {
            ProgressDialogHelper.progressDialog.dismiss();
        }
    }

    String[] buildPageNames(final AddSelectInfo info) {

        // With flag not "true" the prompt comes first: sub names P1 and P2 give [请选择..., P1, P2],
        // so spinner position i holds info item i - 1; with flag "true" positions and info indexes
        // match.
        List<String> page_names = new ArrayList<String>();
        // 清空原来的数据
        if (page_names.size() > 0) {
            page_names.clear();
        }
        // 添加第一个页码
        if (!"true".equals(flag)) {
            page_names.add("请选择...");
        }
        // 添加 name
        for (int i = 0; i < info.getInfo().size(); i++) {
            page_names.add(((ASInfo) info.getInfo().get(i)).getSubName());
        }
        return page_names.toArray(new String[page_names.size()]);
    }

    public static boolean isDigits(String s) {
        // Scans from the last character back; an empty string returns true, null throws, and
        // Character.isDigit also accepts non-ASCII digits such as full-width ones.
        int len = s.length();
        while (--len >= 0) {
            if (!Character.isDigit(s.charAt(len))) {
                return false;
            }
        }

        return true;
    }

    /**
     * 加载当前书籍页码信息
     *
     */
    private void loadBookPages() {
        // 开启进程框
        ProgressDialogHelper.showProgressDialog(this);

        final String strUrl = AppConfig.baseUrl + "VerBooks/";

        params = new HashMap<String, String>();
        params.put("token", AppConfig.token);
        // Sends the book id under "bid"; the reply goes to ChoosePageBookResponse or
        // ChoosePageBookErrorListener.
        params.put("bid", bookId + "");
        Logger.logDebug("ChoosePageActivity: *** ", bookId + "");
        // Logs only whether a token is set, never the token itself.
        Logger.logDebug("ChoosePageActivity: *** ", "tokken set: " + (AppConfig.token != null));
        JsonRequest request = new JsonRequest(strUrl, new ChoosePageBookResponse(this), new ChoosePageBookErrorListener(this),
                params);

        RequestQueueHolder.queue.add(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choosepage_main);

        activityInstance = this;
        ActivityStack.addActivity(this);

        mainActivity = new MainActivity();

        prefs = new PrefsHelper(this);

        // 获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // 获取从选教材界面或添加界面传来的信息
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            bookId = bundle.getInt("bid");
            // flag and action may be null here; every comparison is written as a literal's equals,
            // so null counts as neither "true" nor "sweep".
            flag = bundle.getString("flag");
            action = bundle.getString("action");//sweep
            selectInfo = (AddSelectInfo) bundle.getSerializable("AddSelectInfo_data");
        }

        // 初始化
        sureButton = (Button) findViewById(R.id.btn_choosepage_sure);
        pageSpinner = (Spinner) findViewById(R.id.choosepage_spinner);
        pageEdit = (EditText) findViewById(R.id.choosepage_edit);
        // 设置标题
        setActionBarTitleWithBack("添加错题");
        // 默认确定按钮不可以点击
        sureButton.setEnabled(false);
        // 设置输入框监听事件
        pageEdit.addTextChangedListener(new ChoosePageTextWatcher(this));

        // 扫描进入时直接显示传入的页码，否则按 flag 加载
        if ("sweep".equals(action)) {
            // The dialog opened here is closed at the end of showPages, which runs right after on
            // the same thread.
            ProgressDialogHelper.showProgressDialog(this);
            showPages(bookId, selectInfo);
        } else {
            if ("true".equals(flag)) {
                loadBookPages();
            } else {
                // 优先使用已保存的版本数据
                String version = prefs.getString("flag_choosefromdb", new String[] { "" });
                // An empty string means nothing was saved; a saved version becomes the only
                // spinner item, with no prompt entry.
                if ("".equals(version)) {
                    // 加载数据
                    loadVersions(bookId);
                } else {
                    // 显示数据
                    ArrayAdapter<String> adapter =
                            new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, new String[] { version });
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    pageSpinner.setAdapter(adapter);
                }
            }
        }
        pageSpinner.setOnItemSelectedListener(new ChoosePageSpinnerListener(this));
        sureButton.setOnClickListener(clickListener);

        //布局实现不同手机上的尺寸自适应
        RelativeLayout.LayoutParams pageSpinnerParams =
                (RelativeLayout.LayoutParams) pageSpinner.getLayoutParams();
        // Widths follow the screen: at 1080 pixels the spinner and edit box get 1080 * 2 / 3 - 10
        // = 710, and the button 1000 wide by 1000 * 23 / 144 = 159 high after integer division.
        pageSpinnerParams.width = screenWidth * 2 / 3 - 10;

        RelativeLayout.LayoutParams pageEditParams =
                (RelativeLayout.LayoutParams) pageEdit.getLayoutParams();
        pageEditParams.width = screenWidth * 2 / 3 - 10;

        RelativeLayout.LayoutParams sureParams =
                (RelativeLayout.LayoutParams) sureButton.getLayoutParams();
        sureParams.width = screenWidth - 80;
        sureParams.height = (screenWidth - 80) * 23 / 144;
    }
}
