/*
 * Runs the user's own profile screen. onCreate binds the count views and attaches a click listener
 * to each of the five rows, and each listener is given this activity. It also registers a local
 * receiver for the red point action. Every onResume first fills the views from the UserInfo
 * singleton and then starts a UserInfoTask that is handed the same views, so cached values appear
 * at once and the server's figures replace them later. The receiver is removed in onDestroy.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.network.UserInfoTask;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ImageUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.RedPointManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti_1.view.VView;

/**
 * The user's own profile hub: avatar and name (opening the detail screen), the counts from
 * /get_user_info/, the follows and fans row, the tasks row with its red point and the invite row.
 */
public class PersonalityActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate, so it is null before onCreate runs.
     */
    Context activityContext;
    private VView avatarView;
    private TextView usernameText, balanceText, searchText, postText, acceptingText, acceptedText,
            replyText, attentionText, fanText;
    private View taskRedPoint;
    /**
     * The same instance must be unregistered in onDestroy, or the manager keeps a reference to it.
     */
    private PersonalityRefreshReceiver refreshReceiver;

    /**
     * Shows the task row's red point while a daily or novice task has one; RedPoint broadcasts
     * each change to PersonalityRefreshReceiver.
     */
    void updateRedPoint() {
        // The red point is read from the shared manager each time, so it reflects the latest
        // count.
        boolean red = RedPointManager.getInstance().getNode("LITTLE_POINT_TASK").hasRedPoint();
        // GONE, unlike INVISIBLE, frees the point's space in the row.
        taskRedPoint.setVisibility(red ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows what UserInfo holds now, then asks the server for fresh counts.
     */
    private void showUserInfo() {
        UserInfo userInfo = UserInfo.getInstance();
        ImageUtils.loadVIcon(avatarView, userInfo.iconURL, 0, userInfo.getCertify());
        usernameText.setText(userInfo.getUserName());
        balanceText.setText("" + userInfo.getAccount_balance());
        searchText.setText(userInfo.getNum_search());
        postText.setText(userInfo.getNum_post());
        acceptingText.setText(userInfo.getNum_accepting());
        acceptedText.setText(userInfo.getNum_accepted());
        replyText.setText(userInfo.getNum_reply());
        attentionText.setText("" + userInfo.getAttentionNum());
        fanText.setText("" + userInfo.getFanNum());

        // The task gets the views it will fill when its response arrives, so a slow reply
        // overwrites the cached figures shown above.
        UserInfoTask task = new UserInfoTask(balanceText, searchText, postText, acceptingText, acceptedText, replyText);
        task.setAttentionAndFanViews(attentionText, fanText);
        // A new task is started on every resume, because a task instance runs only once.
        task.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personality);
        setActionBarTitleWithBack("我的信息");
        activityContext = this;

        avatarView = (VView) findViewById(R.id.ivPersonalityAvatar);
        usernameText = (TextView) findViewById(R.id.tvPersonalityUserName);
        balanceText = (TextView) findViewById(R.id.tvPersonalityAccountBalance);
        searchText = (TextView) findViewById(R.id.tvPersonalityTotalQuestions);
        postText = (TextView) findViewById(R.id.tvPersonalityTotalPosts);
        acceptingText = (TextView) findViewById(R.id.tvPersonalityTotalAccepts);
        acceptedText = (TextView) findViewById(R.id.tvPersonalityTotalAcceptedReply);
        replyText = (TextView) findViewById(R.id.tvPersonalityTotalReply);
        attentionText = (TextView) findViewById(R.id.tvPersonalityFollowsNum);
        fanText = (TextView) findViewById(R.id.tvPersonalityFansNum);
        taskRedPoint = findViewById(R.id.vPersonalityTaskRedPoint);

        // Each listener holds this activity, so the rows act on it directly.
        findViewById(R.id.llPersonalityDetail).setOnClickListener(new PersonalityDetailClickListener(this));
        findViewById(R.id.llPersonalityFriends).setOnClickListener(new ViewFriendsClickListener(this));
        findViewById(R.id.llPersonalityTask).setOnClickListener(new UserTaskClickListener(this));
        findViewById(R.id.llPersonalityInvite).setOnClickListener(new InviteFriendClickListener(this));
        findViewById(R.id.llPersonalitySettings).setOnClickListener(new OpenSettingsClickListener(this));

        refreshReceiver = new PersonalityRefreshReceiver(this);
        // The broadcast is delivered only inside this process.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver,
                new IntentFilter("com.obtezo.zuoyeshenqi.afanti_1.utils.redpoint"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the detail or task screens shows what they changed.
        showUserInfo();
        // Runs after showUserInfo, so a change made on another screen is visible at once without
        // waiting for a broadcast.
        updateRedPoint();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; skipping it would leave the destroyed activity
        // reachable from the manager.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }
}
