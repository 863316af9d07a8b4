/*
 * Home screen. onCreate gives each function button its own listener object, registers for the
 * local red-point broadcast, starts a location request, starts ObtezoService and checks for
 * updates. Sign-in and the overflow menu both check the application's account state: sign-in needs
 * a logged-in account, and the menu's first row changes for anonymous users. The four share-panel
 * callbacks all go through shareInvite, which puts the stored invite code into the text when there
 * is one. The receiver registered in onCreate is unregistered in onDestroy, so the two calls stay
 * paired.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.adapter.PopupMenuAdapter;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.network.UpdateManager;
import com.obtezo.zuoyeshenqi.afanti_1.service.ObtezoService;
import com.obtezo.zuoyeshenqi.afanti_1.userposts.SharePanelCallBack;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;
import com.obtezo.zuoyeshenqi.afanti_1.utils.LocationHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.LoginPromptDialog;
import com.obtezo.zuoyeshenqi.afanti_1.utils.RedPointManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ShareContent;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ShareManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ShareType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 主页：拍照搜题、正版验证、错题本、消息、问题广场、邀请好友、签到和菜单。
 */
public class MainActivity extends BaseActivity implements SharePanelCallBack {
    /**
     * Daily tasks are numbered from 1000 (AppMessageManager.processTaskCompleted); signing in is
     * the first of them.
     */
    private static final int SIGN_IN_TASK_ID = 1000;

    boolean firstInstallFlag = false;
    /**
     * A new window is made and stored here on each showOverflowPopup call.
     */
    PopupWindow popupWindow;
    /**
     * The same FIRST_PREFERENCES_2_0_0 file the invite screen uses; shareInvite reads INVITE_CODE
     * from it.
     */
    SharedPreferences preferences;
    View signInButton;
    private MainJReceiver redPointReceiver;
    private ShareManager shareManager;

    /**
     * Only a logged-in user can sign in; anyone else is asked to log in first.
     */
    void openSignIn() {
        // Any state other than logged in, anonymous included, goes to the prompt.
        if (LeshangxueApplication.getInstance().getLoginState() != AccountState.ACCOUNT_LOGIN_SUCCESS_S) {
            LoginPromptDialog dialog = new LoginPromptDialog(this);
            dialog.setOnCancelListener(new MainCancelListener(this, dialog));
            dialog.showLoginDialog();
        } else {
            // Runs the sign-in task with task id 1000 off the UI thread.
            new SignInTask(this).execute(SIGN_IN_TASK_ID);
        }
    }

    /**
     * The menu button's point stands for every point inside the menu.
     */
    void refreshRedPoints() {
        // Reads the LITTLE_POINT_MAIN node on each call; onCreate calls it once at start, and
        // later changes show only when it is called again.
        findViewById(R.id.ivMainRedPoint).setVisibility(RedPointManager.getInstance().getNode("LITTLE_POINT_MAIN").hasRedPoint() ? View.VISIBLE : View.GONE);
    }

    void showOverflowPopup() {
        // The rows follow MainMenuItemClickListener's positions.
        List<String> titles = new ArrayList<String>(Arrays.asList("我的信息", "提问历史", "我的回复", "我的错题", "朋友圈", "商城", "反馈", "题库广场",
                "暑期活动", "我的收藏", "拍题帮助", "短信邀请好友"));
        // Only ANONYMOUS_USER_S swaps the first row; any other state that is not logged in keeps
        // 我的信息.
        if (LeshangxueApplication.getInstance().getLoginState() == AccountState.ANONYMOUS_USER_S)
            titles.set(0, "登录/注册");
        ListView menuList = new ListView(this);
        menuList.setAdapter(new PopupMenuAdapter(this, titles));
        menuList.setOnItemClickListener(new MainMenuItemClickListener(this));
        // The width is 220 dp in pixels: on a density-2.0 screen, 220 * 2.0 = 440 px, and the cast
        // drops any fraction. The last argument makes the window focusable, so it takes input
        // before the screen below.
        popupWindow = new PopupWindow(menuList, (int) (220 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // a background lets a touch outside the menu close it
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        // Shown below the menu button, with the left edges lined up.
        popupWindow.showAsDropDown(findViewById(R.id.btnMainMenu));
    }

    /**
     * Shares the app with the user's invite code, when there is one.
     */
    private void shareInvite(DialogFragment dialog, SHARE_MEDIA media) {
        dialog.dismiss();
        String title = getResources().getString(R.string.umeng_share_title);
        // With no stored code the share text is just the title; with a code, the code goes into
        // the invitation sentence.
        String code = preferences.getString("INVITE_CODE", null);
        String text = code == null ? title : "我在用阿凡题拍照搜题，注册时填写我的邀请码 " + code + " 可以获得学币哦！";
        // The title, the share logo, the text and the target URL from resources go to ShareManager
        // for the chosen media.
        shareManager.share(media, new ShareContent(title, new UMImage(this, R.drawable.pic_for_share_logl), text, getResources().getString(R.string.umeng_share_target_url)));
    }

    @Override
    public void onQQShare(DialogFragment dialog) {
        shareInvite(dialog, SHARE_MEDIA.QQ);
    }

    @Override
    public void onQZoneShare(DialogFragment dialog) {
        shareInvite(dialog, SHARE_MEDIA.QZONE);
    }

    @Override
    public void onWeixinShare(DialogFragment dialog) {
        shareInvite(dialog, SHARE_MEDIA.WEIXIN);
    }

    @Override
    public void onWeixinCircleShare(DialogFragment dialog) {
        shareInvite(dialog, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setActionBarTitle(getResources().getString(R.string.app_name), false);
        preferences = getSharedPreferences("FIRST_PREFERENCES_2_0_0", MODE_PRIVATE);
        shareManager = new ShareManager(this, ShareType.SHARE);

        findViewById(R.id.btnMainCamera).setOnClickListener(new CameraLaunchClickListener(this));
        findViewById(R.id.btnMainCheckCopy).setOnClickListener(new CheckCopyClickListener(this));
        findViewById(R.id.btnMainBook).setOnClickListener(new LoginOrBookClickListener(this));
        findViewById(R.id.btnMainMessage).setOnClickListener(new MessageClickListener(this));
        findViewById(R.id.btnMainSquare).setOnClickListener(new QuestionSquareClickListener(this));
        findViewById(R.id.btnMainInvite).setOnClickListener(new InviteFriendsClickListener(this));
        signInButton = findViewById(R.id.btnMainSignIn);
        signInButton.setOnClickListener(new MainIClickListener(this));
        findViewById(R.id.btnMainMenu).setOnClickListener(new MainPClickListener(this));

        redPointReceiver = new MainJReceiver(this);
        // A local broadcast registration, so only broadcasts sent inside this app with the
        // red-point action reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(redPointReceiver, new IntentFilter("com.obtezo.zuoyeshenqi.afanti_1.utils.redpoint"));
        // Draws the current state at once, since the receiver reacts only to later broadcasts.
        refreshRedPoints();

        // The callback is set before the request, so a result that comes back at once already has
        // a listener.
        LocationHelper.getInstance().setCallback(new MainLocationListener(this));
        LocationHelper.getInstance().requestLocation();

        // Starting a service that is already running does not create a second one; it only
        // delivers another start.
        startService(new Intent(this, ObtezoService.class));
        new UpdateManager(this).checkUpdate();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration from onCreate with the same receiver object, which holds this
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(redPointReceiver);
        super.onDestroy();
    }
}
