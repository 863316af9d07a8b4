/*
 * Shows one question or forum post with its comment thread, and lets the user reply with text and
 * an optional picture, share the item through the social SDK, and record it as viewed when
 * leaving. onCreate reads the Question or Post from the intent and shows a question right away.
 * For a post it calls loadData(1), which runs a load runnable on ConnectionManager; onLoadFinished
 * then parses commentsJson into comments and builds or updates the adapter, and onLoadFailed
 * handles errors. Many fields are package-private and several helper listener classes are built
 * with this activity. The broadcast receiver registered in onCreate is removed in onDestroy.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.adapter.QuestionDetailListAdapter;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Comment;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.QuestionListManager;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.userposts.SharePanelCallBack;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;
import com.obtezo.zuoyeshenqi.afanti_1.utils.BitmapDecodeTask;
import com.obtezo.zuoyeshenqi.afanti_1.utils.BitmapUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.LoginPromptDialog;
import com.obtezo.zuoyeshenqi.afanti_1.utils.RedPointManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ShareContent;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ShareManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ShareType;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionDetailActivity extends MeasuredActivity implements AbsListView.OnScrollListener,
        SharePanelCallBack{

    /**
     * Marks a load as running and queues the load runnable. contentType 1 rebuilds the whole list
     * in onLoadFinished; contentType 2 appends the next page to the existing comments.
     */
    void loadData(int contentType) {
        loading = true;
        ConnectionManager.getInstance().runAsync(new QuestionDetailLoadThread(this, contentType));
    }

    private ShareManager shareManager;
    private ShareContent shareContent;
    private ProgressDialog progressDialog;

    /**
     * Comment list shared with the adapter, so items added here appear after notifyDataSetChanged.
     */
    ArrayList<Comment> comments;
    Question question;
    Post post;
    private QuestionDetailAnswerReceiver answerReceiver;

    QuestionDetailListAdapter adapter;
    PullToRefreshListView listView;

    EditText replyInput;
    ImageButton pictureButton;
    ImageButton sendButton;
    LinearLayout replyContainer;
    private LinearLayout optionsContainer;
    Button acceptButton;
    private Button askOtherButton;
    private ImageButton notFoundButton;

    Context context;

    // json of comments
    String commentsJson;
    // response of the last comment submit
    String replyResult;

    private boolean loading = false;
    /**
     * While true, updateSendButton keeps the send button disabled even if there is text or an
     * image; onResume and the back key clear it.
     */
    boolean sendBlocked = false;
    /**
     * Guards onScroll so only one load-more fires at a time; parseComments clears it only when a
     * page returned at least one comment.
     */
    private boolean loadingMore = false;
    boolean hasLoaded = false;
    /**
     * When true, clearReplyTarget keeps the current reply target; picture results and cancelled
     * pickers reset it to false.
     */
    boolean replyToOwner = false;
    boolean keyboardOpen = false;
    private int selectedIndex = 0;
    /**
     * Accumulates answer ids from successful submits so the result intent always carries every id
     * collected so far.
     */
    private ArrayList<Integer> answerIds = new ArrayList<>();
    private boolean fromFavorite = false;
    /**
     * Filled by the picture flow before a picker starts; onActivityResult copies a non-empty value
     * into imagePath and then sets the builder to null.
     */
    StringBuilder imagePathBuilder;
    String imagePath;
    String draftText;

    Handler uiHandler = new QuestionDetailHandler(this);

    /**
     * Refreshes shareContent just before a share, but only when buildShareUrl finds a real URL;
     * otherwise the defaults from initShareContent stay in place. The question text is treated as
     * a local file path, and if no file exists there the bundled logo drawable is used as the
     * image.
     */
    private void prepareShare(SHARE_MEDIA target) {
        StringBuffer surbBuffer = new StringBuffer();
        if (buildShareUrl(surbBuffer)) {
            Logger.logDebug("shared_url", "shared_url is: " + surbBuffer);
            String title = getResources().getString(R.string.umeng_share_title);
            String content = getResources().getString(R.string.umeng_share_with_answer);
            String picPath = "";

            if (question != null) {
                picPath = question.getQuestionText();
            } else {
                Question q1 = QuestionListManager.getInstance().findQuestionByPost(post, this);
                if (q1 != null) {
                    picPath = q1.getQuestionText();
                }
            }
            Logger.logDebug("img_url", picPath);
            File pic = new File(picPath);
            UMImage image;
            if (pic.exists()) {
                image = new UMImage(this, pic);
            } else {
                image = new UMImage(this, R.drawable.pic_for_share_logl);
            }
            shareContent.image = image;
            shareContent.title = title;
            shareContent.content = content;
            shareContent.targetUrl = surbBuffer.toString();
        }
    }

    /**
     * Appends either the item's own URL or the default share URL to the buffer, and returns true
     * only in the first case. For example, a question whose answer text is "" gets the default URL
     * and the method returns false.
     */
    private boolean buildShareUrl(StringBuffer urlBuffer) {
        String targetURl = getResources().getString(R.string.umeng_share_target_url);
        String fromJson = null;
        boolean isUrl = false;
        if (question != null) {
            fromJson = question.getAnswerText();
        } else if (post != null) {
            fromJson = post.getShared_url();
        }

        if (fromJson == null || fromJson.equals("")) {
            urlBuffer.append(targetURl);
        } else {
            isUrl = true;
            urlBuffer.append(fromJson);
        }
        return isUrl;
    }

    /**
     * INVISIBLE rather than GONE keeps the options row's space in the layout for favorite views.
     */
    final void updateOptionsVisibility() {
        if (fromFavorite) {
            optionsContainer.setVisibility(View.INVISIBLE);
        } else {
            optionsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The reply-bar check runs before the adapter is rebuilt, so it looks at the previous
     * adapter's data. A first load (1) always makes a new adapter. A load-more (2) builds one only
     * if there were no comments yet; otherwise it appends the new page, and an empty page only
     * shows the no-more-comments toast.
     */
    void onLoadFinished(int contentType) {
        dismissProgress();
        notFoundButton.setVisibility(View.GONE);
        if (adapter != null && adapter.getDataCount() == 0) {
            replyContainer.setVisibility(View.VISIBLE);
        }
        loading = false;
        if (contentType == 1) {
            comments = parseComments();
            adapter = new QuestionDetailListAdapter(post, comments, listView, optionsContainer,
                    replyContainer, replyInput, fromFavorite, this);
            listView.setAdapter(adapter);
        } else if (contentType == 2) {
            if (comments == null) {
                comments = parseComments();
                adapter = new QuestionDetailListAdapter(post, comments, listView, optionsContainer,
                        replyContainer, replyInput, fromFavorite,
                        this);
                listView.setAdapter(adapter);
            } else {
                ArrayList<Comment> plus = parseComments();
                if (plus != null) {
                    if (plus.size() > 0) {
                        comments.addAll(plus);
                        if (adapter == null) {
                            adapter = new QuestionDetailListAdapter(post, comments, listView,
                                    optionsContainer, replyContainer, replyInput,
                                    fromFavorite, this);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(QuestionDetailActivity.this,
                                getResources().getString(R.string.no_more_comments), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        // Ends the pull-to-refresh indicator on every path, including an empty page.
        listView.onRefreshComplete();
    }

    /**
     * Replaces the default title with a custom action bar view, then wires the title text and the
     * share button found in that view.
     */
    private void setupActionBar(String content) {
        android.app.ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.actionbar_question_detail);
        TextView title = (TextView) findViewById(android.R.id.text1);
        title.setText(content);
        title.setOnClickListener(new CloseQuestionDetailClickListener(this));
        ImageButton shareButton = (ImageButton) findViewById(R.id.btnActionBarShare);
        shareButton.setOnClickListener(new ShareQuestionClickListener(this));
    }

    /**
     * Must run before any adapter is built, because fromFavorite is passed to each adapter and
     * also controls the options row.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        fromFavorite = intent.getBooleanExtra("IS_FROM_FAVORITE", false);
    }

    /**
     * A post disables both buttons and takes precedence over a question. A question with solve
     * status 1 only disables accept.
     */
    private void setupAcceptButtons() {
        if (post != null) {
            askOtherButton.setEnabled(false);
            acceptButton.setEnabled(false);
        } else if (question != null) {
            if (question.getQuestionStatus().getSolveStatus() == 1) {
                acceptButton.setEnabled(false);
            }
        }
        acceptButton.setOnClickListener(new QuestionDetailSolvedClickListener(this));
        askOtherButton.setOnClickListener(new QuestionDetailAskClickListener(this));
    }

    final void showDeleteImageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(QuestionDetailActivity.this);
        builder.setMessage("是否残忍的删除照片 ？");
        builder.setNegativeButton("不删除", new KeepImageDialogClickListener(this));
        builder.setPositiveButton("坚决删除", new ResetImageDialogClickListener(this));
        builder.create().show();
    }

    /**
     * The submit runnable runs off the UI thread via ConnectionManager.
     */
    final void sendRequest() {
        Logger.logDebug("QuestionDetailActivity", "SENDING");
        ConnectionManager.getInstance().runAsync(new QuestionDetailCommentRunnable(this));
    }

    /**
     * With no adapter there is nothing on screen, so the not-found button is shown (its click
     * reloads) and the reply bar is hidden. With an adapter, the existing content and reply bar
     * stay visible.
     */
    final void onLoadFailed() {
        loading = false;

        if (adapter == null) {
            notFoundButton.setVisibility(View.VISIBLE);
            replyContainer.setVisibility(View.GONE);
        } else {
            replyContainer.setVisibility(View.VISIBLE);
            notFoundButton.setVisibility(View.GONE);
        }
        Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_LONG).show();
    }

    /**
     * Any failure is logged and swallowed, such as a null or malformed commentsJson or a missing
     * index 1. The method returns whatever comments were parsed before the error, so the result is
     * never null and may be empty.
     */
    private ArrayList<Comment> parseComments() {
        ArrayList<Comment> comments = new ArrayList<Comment>();
        try {
            JSONArray arrayOfData = new JSONArray(commentsJson);
            String firstData = arrayOfData.getString(1);
            JSONArray dataArray = new JSONArray(firstData);
            String cj = "";

            int size = dataArray.length();
            if (size > 0) {
                loadingMore = false;
            }
            JSONObject object;
            for (int i = 0; i < size; i++) {
                cj = dataArray.getString(i);
                object = new JSONObject(cj);
                Comment comment = new Comment(object);
                comments.add(comment);
            }
        } catch (Exception e) {
            Logger.logVerbose("QuestionDetailActivity", e.toString());

        }
        return comments;
    }

    /**
     * Send is enabled only when the trimmed text is non-empty or an image is attached, and sending
     * is not blocked. For example, "   " with no image leaves it disabled.
     */
    final void updateSendButton() {
        boolean invisible =
                (replyInput.getText() == null || replyInput.getText().toString().trim().equals(""))
                        && imagePath == null;
        if (!invisible && !sendBlocked) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }
    }

    /**
     * Falls back to replying to the thread owner only when nothing is pending: no owner flag, no
     * image, and empty text. The text is not trimmed here, so whitespace alone keeps the current
     * target.
     */
    final void clearReplyTarget() {
        if (!replyToOwner && imagePath == null
                && ((replyInput.getText() == null
                || replyInput.getText().toString().equals("")))) {
            Logger.logDebug("QuestionDetailActivity", "clearing target");

            if (adapter != null) {
                adapter.setReplyIndex(-1);
            }
            replyInput.setHint("回复楼主");
        }
    }

    /**
     * Listens for answer broadcasts for this activity's lifetime. onDestroy unregisters the same
     * receiver instance.
     */
    private void registerAnswerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obtezo.leshangxue.ANSWER_GOT");
        answerReceiver = new QuestionDetailAnswerReceiver(this);
        registerReceiver(answerReceiver, filter);
    }

    /**
     * Builds the default share content when the activity is created, so it must run after question
     * and post are read. It uses the same URL choice as buildShareUrl: the item's own URL if
     * non-empty, else the resource URL.
     */
    private void initShareContent() {
        shareManager = new ShareManager(this, ShareType.SHARE);


        String target_url = getResources().getString(R.string.umeng_share_target_url);
        boolean isQuestion = question != null;
        String fromJson = isQuestion ? question.getAnswerText() : (post != null ? post.getShared_url() : null);
        if (fromJson != null && !fromJson.equals("")) {
            target_url = fromJson;
        }
        Logger.logDebug("shared_url", "isQuestion? " + isQuestion + ", shared_url:" + fromJson + " target_url:" + target_url);
        String title = getResources().getString(R.string.umeng_share_title);
        UMImage imageForShare = new UMImage(this, R.drawable.pic_for_share_logl);
        String content = getResources().getString(R.string.umeng_share_with_answer);
        shareContent = new ShareContent(title, imageForShare, content, target_url);
    }

    /**
     * A null obj means no response, so a no-network toast is shown. A first status of 0 is
     * success: the "message" field of the object at index 1 is shown. When arg1 is 1, arg2 is an
     * answer id; it is added to answerIds and the result is set to -1 (RESULT_OK) with the full
     * list. Parse errors are only printed and show no toast.
     */
    protected void handleMessage(Message msg) {
        String jsonString = (String) msg.obj;
        if (jsonString == null) {
            ToastUtil.showLongToast("无网络");
        } else {
            int status = StatusDecoder.getFirstStatus(jsonString);
            if (status == 0) {
                try {
                    JSONArray arrayOfData = new JSONArray(jsonString);
                    String data = arrayOfData.getString(1);
                    JSONObject dataObject = new JSONObject(data);
                    String serverMessage = dataObject.getString("message");
                    if (msg.arg1 == 1) {
                        int aid = msg.arg2;
                        answerIds.add(aid);
                        setResult(-1, new Intent().putExtra("IDS", answerIds));
                    }
                    ToastUtil.showLongToast(serverMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.showLongToast("未登录或无网络");
            }

        }
    }

    /**
     * Each share callback follows the same order: refresh the content, hand it to ShareManager for
     * that platform, then close the share panel.
     */
    @Override
    public void onQQShare(android.support.v4.app.DialogFragment sharePopupFragment) {
        prepareShare(SHARE_MEDIA.QQ);
        shareManager.share(SHARE_MEDIA.QQ, shareContent);
        sharePopupFragment.dismiss();
    }

    @Override
    public void onQZoneShare(android.support.v4.app.DialogFragment sharePopupFragment) {
        prepareShare(SHARE_MEDIA.QZONE);
        shareManager.share(SHARE_MEDIA.QZONE, shareContent);
        sharePopupFragment.dismiss();
    }

    /**
     * Reuses a single dialog instance, updating only its message on later calls.
     */
    public void showProgress(String hint) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(hint);
        progressDialog.show();
    }

    @Override
    public void onWeixinShare(android.support.v4.app.DialogFragment sharePopupFragment) {
        prepareShare(SHARE_MEDIA.WEIXIN);
        shareManager.share(SHARE_MEDIA.WEIXIN, shareContent);
        sharePopupFragment.dismiss();
    }

    @Override
    public void onWeixinCircleShare(android.support.v4.app.DialogFragment sharePopupFragment) {
        prepareShare(SHARE_MEDIA.WEIXIN_CIRCLE);
        shareManager.share(SHARE_MEDIA.WEIXIN_CIRCLE, shareContent);
        sharePopupFragment.dismiss();
    }

    /**
     * Safe to call before any progress dialog has been created.
     */
    @Override
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * ShareManager sees every result first so share SDK callbacks complete. Request 10 is an album
     * pick, 12 is a camera capture into imagePath, and 196 returns from
     * ProcessReplyPictureActivity with the compressed file. A login result triggers the submit
     * prompt whether or not it succeeded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        shareManager.onActivityResult(requestCode, resultCode, data);
        if (imagePathBuilder != null) {

            Logger.logDebug("QuestionDetailActivity", "resultCode is " + resultCode + " requestCode is "
                    + requestCode + " filePath: " + imagePath
                    + "--" + new String(imagePathBuilder));
            if (imagePathBuilder.length() > 0) {
                imagePath = new String(imagePathBuilder);
            }
            imagePathBuilder = null;
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 10) {
                if (imagePath !=  null) {
                    try {
                        Uri originalUri = data.getData();
                        // The picked image is decoded down to about 500x500 and rewritten as
                        // 80-quality JPEG at imagePath before processing. Any error along the way
                        // drops the attachment by nulling imagePath.
                        BufferedInputStream fis = new BufferedInputStream(
                                getContentResolver().openInputStream(originalUri));

                        Bitmap bitmap;
                        try {
                            bitmap = BitmapUtils.decodeStream(fis, 500, 500);
                        } finally {
                            fis.close();
                        }
                        FileOutputStream fos = new FileOutputStream(imagePath);
                        try {
                            if (bitmap != null) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                                fos.flush();
                            }
                        } finally {
                            fos.close();
                        }
                        Intent intent = new Intent(context, ProcessReplyPictureActivity.class);
                        intent.putExtra("PATH", imagePath);
                        startActivityForResult(intent, 196);
                    } catch (Exception e) {
                        Logger.logVerbose("QuestionDetailActivity", "processing bitmap from album, error: " + e.toString());
                        imagePath = null;
                    }
                }
            } else if (requestCode == 12) {
                if (imagePath != null) {
                    File photoFile = new File(imagePath);
                    // A zero-length file means the camera wrote nothing, so no processing screen
                    // is opened.
                    if (photoFile.exists() && photoFile.length() > 0) {
                        Intent intent = new Intent(context, ProcessReplyPictureActivity.class);
                        intent.putExtra("PATH", imagePath);
                        startActivityForResult(intent, 196);
                    } else {
                        Logger.logDebug("QuestionDetailActivity", "file not exists");
                    }

                }

            } else if (requestCode == 196) {
                replyToOwner = false;
                imagePath = data.getStringExtra("COMPRESSED_PATH");
                // Shows a 64x48 thumbnail of the compressed picture on the picture button as the
                // attachment indicator.
                BitmapDecodeTask decodeTask = new BitmapDecodeTask(pictureButton, context);
                decodeTask.setTargetSize(64, 48);
                decodeTask.execute(imagePath);
                sendButton.setEnabled(true);
            } else if (requestCode == LoginPromptDialog.REQUEST_LOGIN) {
                showSubmitDialogIfNeeded();
            }

        } else {
            if (requestCode == LoginPromptDialog.REQUEST_LOGIN) {
                showSubmitDialogIfNeeded();
            } else {
                // A cancelled picker or processing step drops the pending image and the
                // owner-reply flag.
                replyToOwner = false;
                imagePath = null;
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        context = getApplicationContext();

        readIntentExtras();
        setupActionBar("问题详情");

        Intent intent = getIntent();
        question = (Question) intent.getParcelableExtra("QUESTION");
        post = (Post) intent.getParcelableExtra("POST");

        initShareContent();

        // listen for layout changes of the root view
        View activityRootView = findViewById(R.id.FrameLayoutActivityQuestionDetailRoot);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new QuestionDetailLayoutListener(this, activityRootView));

        listView = (PullToRefreshListView) findViewById(R.id.lvQuestionDetail);
        replyContainer = (LinearLayout) findViewById(R.id.linearLayoutQuestionDetailReply);
        pictureButton = (ImageButton) findViewById(R.id.imbActivityQuestionDiscusBoardPicture);
        sendButton = (ImageButton) findViewById(R.id.imbActivityQuestionDiscusBoardSend);
        replyInput = (EditText) findViewById(R.id.etActivityQuestionDiscusBoardBottom);
        optionsContainer = (LinearLayout) findViewById(R.id.linearLayoutQuestionDetailOptions);
        acceptButton = (Button) findViewById(R.id.btnAnswerFromServerAccept);
        askOtherButton = (Button) findViewById(R.id.btnAnswerFromServerAskOtherUser);
        notFoundButton = (ImageButton) findViewById(R.id.imbQuestionDetailNotFound);

        if (question != null) {
            adapter = new QuestionDetailListAdapter(question, null, listView,
                    optionsContainer, replyContainer, fromFavorite, this);
            Logger.logDebug("QuestionDetailActivity", "setting adapter, first item is question");
        } else if (post != null) {
            Logger.logDebug("QuestionDetailActivity", "setting adapter, first item is post");
        }

        if (adapter != null) {
            listView.setAdapter(adapter);
        } else {
            Logger.logVerbose("QuestionDetailActivity", "No parcelable Question or Post object");
        }
        if (post == null) {
            replyContainer.setVisibility(View.GONE);
        } else {
            replyContainer.setVisibility(View.VISIBLE);
        }
        if (fromFavorite) {
            optionsContainer.setVisibility(View.INVISIBLE);
        }
        setupAcceptButtons();
        pictureButton.setOnClickListener(new QuestionDetailInputClickListener(this));
        replyInput.addTextChangedListener(new ReplyTextWatcher(this));
        sendButton.setOnClickListener(new QuestionDetailSubmitClickListener(this));
        listView.setOnScrollListener(this);

        if (post != null) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        listView.setOnRefreshListener(new QuestionDetailRefreshListener(this));
        if (post != null) {
            Logger.logVerbose("QuestionDetailActivity", "POSTID IS " + post.getPostId());
            showProgress("加载中...");
            loadData(1);
        } else {
            // Question screens do not load comments, so they may show the submit prompt instead.
            showSubmitDialogIfNeeded();
        }
        notFoundButton.setOnClickListener(new QuestionDetailReloadClickListener(this));
        registerAnswerReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(answerReceiver);
    }

    /**
     * Shows the submit prompt only for a question with status 2, when the user is logged in and
     * the prompt was never shown before. The preference is set right after showing, so the prompt
     * appears at most once per preferences file.
     */
    final void showSubmitDialogIfNeeded() {
        if (question != null && question.getStatus().questionStatus == 2
                && !getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE)
                .getBoolean("HAS_SHOWN_POST_DIALOG", false)
                && LeshangxueApplication.getInstance().getLoginState()
                == AccountState.ACCOUNT_LOGIN_SUCCESS_S) {
            LoginPromptDialog dialog = new LoginPromptDialog(this);
            dialog.setBackgroundId(R.drawable.dialog_submit_default_bg);
            dialog.setRegisterButton("求助学霸", new SubmitQuestionDialogCallback(this));
            dialog.setLoginButton("暂不求助", "", new DismissOnlyDialogCallback(this));
            dialog.showLoginDialog();
            getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("HAS_SHOWN_POST_DIALOG", true)
                    .commit();
        }
    }

    /**
     * Opens the database for each call and closes it at the end. It stores type 5 for the
     * question, or for a post stores its status and also updates the matching question if one is
     * found, then clears the history red-point node.
     */
    private void saveHistory() {
        DatabaseHelper helper = DatabaseHelper.initialize(getApplicationContext(), getResources()
                .getString(R.string.db_name), UserInfo.getInstance().userID);
        if (question != null) {
            helper.updateQuestionByType(question, 5);
        } else if (post != null){
            helper.updatePostStatus(post, question, 5);
            Question q = QuestionListManager.getInstance().findQuestionByPost(post, getApplicationContext());
            if (q != null) {
                helper.updateQuestionByType(q, 5);
            }
        }
        RedPointManager.getInstance().getNode("LITTLE_POINT_QUESTION_HISTORY").onClear();
        helper.closeDatabase();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendBlocked = false;
            updateSendButton();
            saveHistory();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            saveHistory();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared while paused and set again in onResume, so the application-wide flag is true
        // only while this screen is in the foreground.
        LeshangxueApplication.flagEnabled = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        sendBlocked = false;
        updateSendButton();
        if (adapter != null) {
            adapter.setVisible(true);
        }
        LeshangxueApplication.flagEnabled = true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount >= totalItemCount
                && !loadingMore
                && firstVisibleItem != 0
                && (listView.getMode() == PullToRefreshBase.Mode.BOTH || listView.getMode() == PullToRefreshBase.Mode.PULL_FROM_END)) {

            listView.loadMore();
            loadingMore = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onStop() {
        super.onStop();
        dismissProgress();
        if (adapter != null) {
            adapter.setVisible(false);
        }
    }
}
