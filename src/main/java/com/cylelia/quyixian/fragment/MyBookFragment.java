/*
 * Screen that lists the user's books in an expandable list, grouped under titles from
 * SubjectNames, with pull-to-refresh and an action bar for adding books. onCreate reads the screen
 * size and the CLICK_QEXIAN extra, then initViews finds the views and calls checkLoginAndLoad.
 * That call either starts QExianLogin, or sets the title and requests the book list, after which
 * BookListCallback fills groupTitles, groupBooks and groupAdapter. ChildClickHandler,
 * SubjectClickHandler and RefreshCallback are attached to the list and reach back into its
 * package-private fields. The "refreshbook" setting decides whether onResume reloads.
 */
package com.cylelia.quyixian.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelia.quyixian.adapter.BookExpandableAdapter;
import com.cylelia.quyixian.activity.DataBaseActivity;
import com.cylelia.quyixian.activity.DownLoadListActivity;
import com.cylelia.quyixian.activity.LoginCallback;
import com.cylelia.quyixian.activity.QExianLogin;
import com.cylelia.quyixian.capture.MipcaActivityCapture;
import com.cylelia.quyixian.info.BookDetailInfo;
import com.cylelia.quyixian.info.OneBookInfo;
import com.cylelia.quyixian.net.AppConfig;
import com.cylelia.quyixian.net.PrefsHelper;
import com.cylelia.quyixian.net.RequestManager;
import com.cylelia.quyixian.view.RefreshableView;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.BaseActivity;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MyBookFragment extends BaseActivity implements View.OnClickListener, LoginCallback {
    /**
     * The activity itself, assigned in onCreate and passed as the context to requests, adapters,
     * dialogs and intents.
     */
    Context context;
    RefreshableView refreshableView;
    Dialog chooseDialog;
    /**
     * The last parsed my-books reply, written by BookListCallback.
     */
    OneBookInfo bookInfo;

    /**
     * groupTitles and groupBooks are parallel lists: entry i of groupBooks holds the books under
     * title i. BookListCallback clears and refills both on each non-empty reply.
     */
    public List<String> groupTitles;
    public List<List<BookDetailInfo>> groupBooks;
    public BookExpandableAdapter groupAdapter;

    ImageView emptyImage;
    ExpandableListView expandableList;

    /**
     * Both are recreated each time the chooser dialog is inflated; onClick tells them apart by
     * view id.
     */
    private TextView sweepButton, databaseButton;
    int screenWidth, screenHeight;
    /**
     * True until onCreate finishes, so only loads started during creation pass true to getMyBooks.
     */
    boolean firstLoad = true;
    /**
     * Taken from the CLICK_QEXIAN intent extra and handed to QExianLogin.
     */
    boolean clickedQexian = false;

    PrefsHelper settings;
    private SharedPreferences preferences;

    private void initViews() {
        refreshableView = (RefreshableView) this.findViewById(R.id.refreshable_view);
        emptyImage = (ImageView) findViewById(R.id.iv_nodata);
        ((RelativeLayout.LayoutParams) emptyImage.getLayoutParams()).width = screenWidth;
        expandableList = (ExpandableListView) this.findViewById(R.id.expandable_list_view);
        checkLoginAndLoad();
        groupTitles = new ArrayList<String>();
        groupBooks = new ArrayList<List<BookDetailInfo>>();
        // RefreshCallback's onRefresh reloads the books when the view reports a refresh.
        refreshableView.setRefreshListener(new RefreshCallback(this), 0);
    }

    private void checkLoginAndLoad() {
        Logger.logInfo("MyBookFragment: *** ", "token set: " + !AppConfig.token.equals(""));
        // An empty token means no login yet. onLoginSuccess then sets the title and loads;
        // onLoginFailure leaves the list unloaded.
        if (AppConfig.token.equals("")) {
            new QExianLogin(this, this, clickedQexian);
        } else {
            setAddTitle();
            loadBookList();
        }
    }

    /**
     * 获取错题本列表
     */
    final void loadBookList() {
        // Each call sends a new request with a new BookListCallback, and that callback handles the
        // reply.
        RequestManager.getInstance().getMyBooks(new BookListCallback(this), context, firstLoad);
    }

    /**
     * 加号 弹出选择添加方式的对话框
     */
    @SuppressWarnings("deprecation")
    private void showChooseDialog() {
        View dialog = View.inflate(context, R.layout.dialog_choose_addtype, null);
        sweepButton = (TextView) dialog.findViewById(R.id.tv_dialog_sweep);
        databaseButton = (TextView) dialog.findViewById(R.id.tv_dialog_database);
        sweepButton.setOnClickListener(this);
        databaseButton.setOnClickListener(this);
        chooseDialog = new Dialog(context, R.style.choose_dialog);
        chooseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        chooseDialog.setContentView(dialog);
        Window dialogWindow = chooseDialog.getWindow();
        WindowManager.LayoutParams ll = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        Display display = getWindowManager().getDefaultDisplay();
        LinearLayout.LayoutParams lpBtn;
        lpBtn = (LinearLayout.LayoutParams) sweepButton.getLayoutParams();
        // Both dialog buttons get the screen width minus 40 and a height in the ratio 67:456 with
        // integer division; at 1080 px wide that is 1040 by 1040*67/456 = 152.
        lpBtn.width = screenWidth - 40;
        lpBtn.height = (screenWidth - 40) * 67 / 456;
        LinearLayout.LayoutParams qpBtn;
        qpBtn = (LinearLayout.LayoutParams) databaseButton.getLayoutParams();
        qpBtn.width = screenWidth - 40;
        qpBtn.height = (screenWidth - 40) * 67 / 456;
        // The dialog window takes the display width minus 40 as well, and the gravity set above
        // pins it to the bottom.
        ll.width = display.getWidth()-40;
        dialogWindow.setAttributes(ll);

        chooseDialog.show();
    }

    /**
     * Rebuilds the list through a HashSet, so equal entries collapse to one, but the resulting
     * order is the set's iteration order: A, B, A becomes two entries in no fixed order. Elements
     * need consistent equals and hashCode.
     */
    public void removeDuplicates(List data) {
        HashSet h = new HashSet(data);
        data.clear();
        data.addAll(h);
    }

    /**
     * BookListCallback calls this once per book; each call deduplicates the whole list again, so
     * adding a title already present leaves the count unchanged.
     */
    public void addGroupTitle(String category) {
        groupTitles.add(category);
        removeDuplicates(groupTitles);
    }

    @Override
    public void onLoginSuccess() {
        setAddTitle();
        loadBookList();
    }

    @Override
    public void onLoginFailure() {
        // Uses the junior-high title whatever grade is, and without the add and download
        // images.
        setActionBarTitleWithBack("初中错题本");
    }

    public void setAddTitle() {
        // grade 2 selects the high-school title; every other value falls to junior high.
        if (AppConfig.grade == 2) {
            setActionBarTitleWithIcons("高中错题本", R.drawable.book_add_bg, R.drawable.book_download, this);
        } else {
            setActionBarTitleWithIcons("初中错题本", R.drawable.book_add_bg, R.drawable.book_download, this);
        }
    }

    /**
     * Must run after initViews has found expandableList, because the field is null before that.
     */
    public void setListeners() {
        expandableList.setOnChildClickListener(new ChildClickHandler(this));
        expandableList.setOnGroupClickListener(new SubjectClickHandler(this));
    }

    @Override
    public void onClick(View view) {
        //点击了’加号‘
        if (view.getId() == R.id.ivQexianBarImg) {
            showChooseDialog();

        }
        // The dialog buttons exist only after showChooseDialog has run, so chooseDialog is set
        // whenever these ids arrive.
        if (view.getId() == R.id.tv_dialog_sweep) {
            chooseDialog.dismiss();
            startActivity(new Intent(context, MipcaActivityCapture.class));
        }
        if (view.getId() == R.id.tv_dialog_database) {
            chooseDialog.dismiss();
            // Resets both choose-from-database settings before DataBaseActivity starts.
            settings.putString2("flag_choosefromdb", "");
            settings.putInt2("flag_choosefromdb_id", 0);
            startActivity(new Intent(context, DataBaseActivity.class));
        }

        if (view.getId() == R.id.ivQexianBarImgZero) {
            startActivity(new Intent(this, DownLoadListActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.right_my_book_fragment);
        context = this;
        preferences = context.getSharedPreferences("FIRST_PREFERENCES_2_0_0", MODE_PRIVATE);
        settings = new PrefsHelper(context);
        // Set true before initViews so the onResume right after creation does not start a second
        // load.
        settings.putBoolean2("refreshbook", true);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Extras are optional; without them clickedQexian stays false.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            clickedQexian = b.getBoolean("CLICK_QEXIAN");
            Logger.logInfo("MyBookFragment: *** ", "click qexian is " + clickedQexian);
        }
        // Order matters: initViews creates the views and may start the first load while firstLoad
        // is still true, and setListeners needs the expandableList that initViews finds.
        initViews();
        setListeners();
        firstLoad = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when "refreshbook" reads false; onCreate and ChildClickHandler write it
        // true, so a resume following either of them skips the reload.
        if (!settings.getBoolean("refreshbook", false))
        // refreshbook 为 true 时不刷新数据
        {
            setAddTitle();
            checkLoginAndLoad();
        }

    }

}
