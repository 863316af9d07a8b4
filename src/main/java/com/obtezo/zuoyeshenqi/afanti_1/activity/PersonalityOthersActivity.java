/*
 * Shows another user's public profile, starting from the User passed in the launching Intent under
 * "USER". onCreate fills the name and avatar right away, then loadProfile shows a spinner and runs
 * LoadOthersInfoRunnable on ConnectionManager. The response string is kept in resultJson, and
 * processResult parses it as a JSON array: item 0 is the status, item 1 is the full user object,
 * and an optional item 2 holds that user's posts. showUser fills the detail views, sets the follow
 * button state and binds the follow, friends and all-posts listeners. An anonymous viewer also
 * gets a login prompt.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.adapter.QuestionSquareAdapter;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ImageUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.LoginPromptDialog;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.view.ConstellationImageView;
import com.obtezo.zuoyeshenqi.afanti_1.view.FollowImageButton;
import com.obtezo.zuoyeshenqi.afanti_1.view.SexualImageView;
import com.obtezo.zuoyeshenqi.afanti_1.view.VView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonalityOthersActivity extends BaseActivity {

    private VView avatarView;
    private TextView usernameText, accountBalanceText,
            gradeText, totalQuestionsText, totalPostsText, totalAcceptsText,
            totalReplyText, totalAcceptedReplyText, ageText, followsNumText,
            fansNumText;
    private ListView postsListView;
    private QuestionSquareAdapter postsAdapter;
    private LinearLayout friendsRow, relatedNewsRow, seeAllNewsRow, friendsSection;
    private ConstellationImageView constellationView;
    private SexualImageView sexualView;

    private ProgressDialog progressDialog;
    private boolean loaded = false;

    /**
     * The dialog is shown before the request starts; only processResult dismisses it.
     */
    private void loadProfile(int userId) {
        progressDialog.show();
        ConnectionManager.getInstance()
                .runAsync(new LoadOthersInfoRunnable(this, userId));
    }

    /**
     * A null text, or one containing the character "未", is treated as an unset value and the whole
     * view is hidden rather than filled; for example "未填写" hides the view and "15" is shown.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (null != text && !text.contains("未")) {
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /*
     * display the info get from server
     */
    private void showUser(User otherUser) {
        // A null user leaves the views as onCreate set them and binds no listeners, so follow,
        // friends and all-posts do nothing.
        if (null != otherUser) {
            Logger.logDebug("test", "user info: fun:" + otherUser.getFanNum() + ", " + otherUser.getAttentionNum());
            ImageUtils.loadVIcon(avatarView, otherUser.iconURL, 0, otherUser.getCertify());
            accountBalanceText
                    .setText(otherUser.getAccount_balance() + getResources().getString(R.string.price_unit));
            setTextOrHide(ageText, otherUser.getAge());
            setTextOrHide(gradeText, otherUser.getGrade());
            setTextOrHide(usernameText, otherUser.getUserName());
            Logger.logDebug("constellation", otherUser.getStar_sign());
            constellationView.setConstellation(otherUser.getStar_sign());
            setTextOrHide(totalQuestionsText, otherUser.getNum_search());
            setTextOrHide(totalPostsText, otherUser.getNum_post());
            setTextOrHide(totalAcceptsText, otherUser.getNum_accepting());
            setTextOrHide(totalReplyText, otherUser.getNum_reply());
            setTextOrHide(totalAcceptedReplyText, otherUser.getNum_accepted());
            // Counts are turned into strings first; as numbers they are never null, so these two
            // views always stay visible.
            setTextOrHide(followsNumText, "" + otherUser.getAttentionNum());
            setTextOrHide(fansNumText, "" + otherUser.getFanNum());
            sexualView.setSexual(otherUser.getSextual());
            // Runs each time a profile is shown, so an anonymous viewer is asked to log in once
            // the data has loaded.
            showLoginPromptIfAnonymous();

            // The follow button's look comes from the relation the server reports, and its
            // listener is bound right after with the same user.
            followButton.setRelationType(otherUser.getRelationType());
            bindClickListeners(otherUser);
        }
    }

    /**
     * These listeners are bound only once a full User is parsed, so the rows do nothing until the
     * profile loads.
     */
    private void bindClickListeners(User otherUser) {
        followButton.setOnClickListener(new AddFriendClickListener(this, otherUser));
        friendsRow.setOnClickListener(new ViewUserFriendsClickListener(this, otherUser));
        seeAllNewsRow.setOnClickListener(new ViewUserPostsClickListener(this, otherUser));
    }

    Handler handler = new PersonalityOthersHandler(this);

    //根据code处理result中的对应数据
    final void processResult() {
        // The dialog is dismissed before parsing, so it closes on success, on a null result and on
        // a parse error alike.
        Logger.logDebug("PersonalityOthersActivity", "" + resultJson);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // A null resultJson counts as a failed load; a non-null result with a non-zero first
        // status closes the dialog and shows nothing else.
        if (resultJson == null) {
            Toast.makeText(this, "加载失败", Toast.LENGTH_LONG).show();
        } else {
            if (StatusDecoder.getFirstStatus(resultJson) == 0) {
                try {
                    JSONArray jsonArray = new JSONArray(resultJson);
                    {
                        // Item 1 is itself a JSON string, so it is parsed a second time into the
                        // object that the User constructor reads.
                        String userInfoString = jsonArray.getString(1);
                        JSONObject userInfoJson = new JSONObject(userInfoString);
                        User otherUser = new User(userInfoJson);
                        showUser(otherUser);
                    }
                    // The posts item is optional; when it is missing or its array is empty, the
                    // list and the related-news row keep their layout visibility.
                    if (jsonArray.length() > 2) {
                        String postsString = jsonArray.getString(2);
                        JSONArray postsArray = new JSONArray(postsString);
                        if (postsArray.length() > 0) {
                            ArrayList<Post> posts = new ArrayList<>();
                            for (int i = 0; i < postsArray.length(); i++) {
                                posts.add(new Post(new JSONObject(postsArray
                                        .getString(i))));
                            }
                            // A new adapter is built for each response and holds only the posts
                            // from that response.
                            postsAdapter = new QuestionSquareAdapter(posts, this);
                            postsListView.setAdapter(postsAdapter);

                            relatedNewsRow.setVisibility(View.VISIBLE);
                        }
                    }

                    // Reached only if every earlier parse succeeds, so any exception leaves the
                    // friends section hidden.
                    friendsSection.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Logger.logVerbose("PersonalityOthersActivity",
                            "processResult, error: " + e.toString());
                }
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        avatarView = (VView) findViewById(R.id.imbPersonalityOthersDetailAvator);
        followButton = (FollowImageButton) findViewById(R.id.ibPersonalityRelationFollow);
        sexualView = (SexualImageView) findViewById(R.id.ivPersonalityOthersSexual);
        accountBalanceText = (TextView) findViewById(R.id.tvPersonalityOthersAccountBalance);
        ageText = (TextView) findViewById(R.id.tvPersonalityOthersAge);
        gradeText = (TextView) findViewById(R.id.tvPersonalityOthersGrade);
        constellationView = (ConstellationImageView) findViewById(R.id.ivPersonalityOthersConstellation);
        totalAcceptedReplyText = (TextView) findViewById(R.id.tvPersonalityOthersTotalAcceptedReply);
        totalAcceptsText = (TextView) findViewById(R.id.tvPersonalityOthersTotalAccepts);
        totalPostsText = (TextView) findViewById(R.id.tvPersonalityOthersTotalPosts);
        totalQuestionsText = (TextView) findViewById(R.id.tvPersonalityOthersTotalQuestions);
        totalReplyText = (TextView) findViewById(R.id.tvPersonalityOthersTotalReply);
        usernameText = (TextView) findViewById(R.id.tvPersonalityOthersUserName);
        followsNumText = (TextView) findViewById(R.id.tvPersonalityOthersFollowsNum);
        fansNumText = (TextView) findViewById(R.id.tvPersonalityOthersFansNum);

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("加载中..");

        postsListView = (ListView) findViewById(R.id.lvPersonalityOthersPosts);

        friendsRow = (LinearLayout) findViewById(R.id.linearLayoutPersonalityOthersFriends);

        relatedNewsRow = (LinearLayout) findViewById(R.id.llPersonalityNewsRelated);

        seeAllNewsRow = (LinearLayout) findViewById(R.id.llPersonalityOthersSeeAllNews);

        friendsSection = (LinearLayout) findViewById(R.id.llPersonalityOthersFriendsSection);
    }

    /**
     * Declared down here but set in initViews and used by showUser and bindClickListeners.
     */
    FollowImageButton followButton;
    /**
     * Raw server response read by processResult; it is package-visible, so code elsewhere in the
     * package can set it before that call.
     */
    String resultJson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personality_others);
        Intent intent = getIntent();
        // Without a parcelled User nothing is loaded and the views are never looked up, so the
        // screen only shows the toast.
        User user = intent.getParcelableExtra("USER");
        if (null != user) {
            setActionBarTitleWithBack(user.getUserName());
            // initViews must run before usernameText and avatarView are used on the next lines.
            initViews();
            usernameText.setText(user.getUserName());
            ImageUtils.loadVIcon(avatarView, user.iconURL, 0, user.getCertify());
            int userId = user.getUserId();
            // Negative ids are refused without a network call; zero and above start the profile
            // request.
            if (userId >= 0) {
                loadProfile(userId);
            } else {
                Toast.makeText(this, "无法查看", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "无法查看", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the app-wide login state on each call, so it can show the prompt again after a login
     * attempt returns.
     */
    private void showLoginPromptIfAnonymous() {
        if (LeshangxueApplication.getInstance().getLoginState() == AccountState.ANONYMOUS_USER_S) {
            LoginPromptDialog prompt = new LoginPromptDialog(this);
            prompt.setOnCancelListener(new PersonalityOthersCancelListener(this));
            prompt.showLoginDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            // Request 64 prompts again if the viewer is still anonymous; every other result is
            // ignored.
            case 64:
                showLoginPromptIfAnonymous();
                break;
            default:
                break;
        }
    }
}
