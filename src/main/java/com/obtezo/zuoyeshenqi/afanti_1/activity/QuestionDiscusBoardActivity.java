/*
 * Shows one post and its comments in a pull-to-refresh list, with a reply bar that can send text
 * and an optional picture. onCreate takes either a parcelled Post or just a post id from the
 * intent, then loadData queues either a post fetch or a comment load on ConnectionManager. The
 * helper runnables and listeners all receive this activity and work through its package-private
 * fields. refreshList and onLoadFailed update the list and the visible views afterwards. A picture
 * reply goes from the gallery or camera through ProcessReplyPictureActivity, and only the
 * compressed path it returns ends up in picturePath. Sharing is offered only for posts of type 1
 * that have a share URL.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.adapter.QuestionDiscusBoardAdapter;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Comment;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.userposts.SharePanelCallBack;
import com.obtezo.zuoyeshenqi.afanti_1.utils.BitmapDecodeTask;
import com.obtezo.zuoyeshenqi.afanti_1.utils.BitmapUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.CommonUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ShareContent;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ShareManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ShareType;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 问题讨论板, 用来呈现1个问题的所有讨论信息
 */

public class QuestionDiscusBoardActivity extends BaseActivity
        implements SharePanelCallBack
{
    String title;

    /**
     * Taken from the POST_ID extra, or 0 if it is missing, and overwritten by the parcelled post's
     * own id when one is passed; onResume hands it to saveVideoPosition.
     */
    int postId;
    /**
     * Raw response read by parseComments, so it must be set before refreshList runs.
     */
    String responseJson;
    boolean hasMore = false;

    /**
     * Set when a load is queued and cleared by both refreshList and onLoadFailed.
     */
    boolean loading;
    boolean replyTargeted = false;
    /**
     * While true, clearReplyTarget leaves the reply target alone; it is cleared when a processed
     * picture comes back or when a non-OK result arrives.
     */
    boolean pictureInProgress = false;
    /**
     * While true, updateSendButton keeps sending disabled; both the back key and onResume reset
     * it.
     */
    boolean popupShowing = false;
    private boolean filtered = false;

    private ShareManager shareManager;
    ShareContent shareContent;
    String shareUrl;
    String shareTitle;
    String shareText;
    UMImage shareImage;

    Context activityContext;
    /**
     * Handler bound to this activity, for work that must come back to the UI thread.
     */
    Handler uiHandler = new QuestionDiscusBoardHandler(this);
    String picturePath;
    /**
     * Filled with the target file path for a camera capture; onActivityResult copies it into
     * picturePath whenever it is non-empty.
     */
    StringBuilder cameraPathBuilder;

    private LinearLayout replyLayout;
    PullToRefreshListView listView;
    ImageButton pictureButton, sendButton;
    EditText replyInput;
    QuestionDiscusBoardAdapter commentAdapter;
    private ImageView shareIcon;
    private ImageButton notFoundButton;
    ArrayList<Comment> comments;
    Post post;
    private ProgressDialog loadingDialog;


    /**
     * Direction 1 replaces the comment list and direction 2 appends to it; see refreshList.
     */
    void loadData(int direction)
    {
        loading = true;
        ConnectionManager.getInstance().runAsync(new QuestionDiscusBoardLoadThread(this, direction));
    }

    /**
     * Any direction other than 1 or 2 only resets the visibility of the views and ends the pull
     * animation.
     */
    void refreshList(int direction)
    {
        loading = false;
        notFoundButton.setVisibility(View.GONE);
        replyLayout.setVisibility(View.VISIBLE);
        if (direction == 1)
        {  //first load
            // The adapter wraps this same list object, so later refreshes change it in place
            // instead of replacing it.
            if (comments == null)
            {
                comments = parseComments();
                commentAdapter = new QuestionDiscusBoardAdapter(post, comments, replyInput, this);
                listView.setAdapter(commentAdapter);
            }
            else
            {  //refresh the content
                // Clearing and refilling the existing list keeps the adapter's reference valid, so
                // notifyDataSetChanged is enough to redraw.
                comments.clear();
                comments.addAll(parseComments());
                if (commentAdapter == null)
                {
                    commentAdapter = new QuestionDiscusBoardAdapter(post, comments, replyInput, this);
                    listView.setAdapter(commentAdapter);
                }
                else
                {
                    commentAdapter.notifyDataSetChanged();
                }
            }
        }
        else if (direction == 2)
        { //pull up to refresh "see the following comments"
            if (comments == null)
            {
                comments = parseComments();
                commentAdapter = new QuestionDiscusBoardAdapter(post, comments, replyInput, this);
                listView.setAdapter(commentAdapter);
            }
            else
            {
                ArrayList<Comment> newComments = parseComments();
                // parseComments returns an empty list rather than null, so an empty page reaches
                // the toast below; for example, a pull that yields 0 comments leaves the list
                // unchanged and shows "no more comments".
                if (newComments != null)
                {
                    if (newComments.size() > 0)
                    {  //have new comments
                        comments.addAll(newComments);   //add directly
                        if (commentAdapter == null)
                        {
                            commentAdapter = new QuestionDiscusBoardAdapter(post, comments, replyInput, this);
                            listView.setAdapter(commentAdapter);
                        }
                        else
                            commentAdapter.notifyDataSetChanged();
                    }
                    else
                    {  //have no new comments
                        Toast.makeText(QuestionDiscusBoardActivity.this,
                                getResources().getString(R.string.no_more_comments), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        // Reached on every path, so the pull-to-refresh indicator always stops.
        listView.onRefreshComplete();
    }

    private void saveVideoPosition(int m_key)
    {
        // Marks postId in the current user's "video_storage" database through DatabaseHelper.
        DatabaseHelper.initialize(this, "video_storage", UserInfo.getInstance().userID).markMessageRead(m_key);
    }

    final void updateShareIcon()
    {
        if (post != null)
        {
            // The click listener is attached only when the icon becomes visible.
            if (post.getPostType() == 1 && !TextUtils.isEmpty(post.getShared_url()))
            {
                shareIcon.setVisibility(View.VISIBLE);
                setShareClickListener();
            }
            else
            {
                shareIcon.setVisibility(View.GONE);
            }
        }
    }

    final void showDeleteDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否残忍的删除照片 ？");
        // The negative button only dismisses; the positive button is the one handled by the
        // cancel-dialog listener.
        builder.setNegativeButton("不删除", new QuestionDiscusBoardDismissListener(this));
        builder.setPositiveButton("坚决删除", new QuestionDiscusBoardCancelDialogListener(this));
        builder.create().show();
    }

    final void sendReply()
    {
        Logger.logDebug("QuestionDiscusBoardActivity", "SENDING");
        // Submission runs off the UI thread on ConnectionManager.
        ConnectionManager.getInstance().runAsync(new QuestionSubmitRunnable(this));
    }

    final void loadData()
    {
        // Without a post object, the post must be fetched before its comments can be shown.
        if (post != null)
        {  //only load the comments
            loadData(1);
        }
        else
        {  //load the post's information
            fetchPost();
        }
    }

    private void fetchPost()
    {
        ConnectionManager.getInstance().runAsync(new PostFetchRunnable(this));
    }

    final void onLoadFailed()
    {
        loading = false;
        // With no adapter, nothing has been shown yet, so the not-found button replaces the reply
        // bar; otherwise the existing list stays and replying remains possible.
        if (commentAdapter == null)
        {  //line 1: handle exception of not found
            notFoundButton.setVisibility(View.VISIBLE);
            replyLayout.setVisibility(View.GONE);
        }
        else
        {  //line 2: handle exception of "see the following comments"
            replyLayout.setVisibility(View.VISIBLE);
            notFoundButton.setVisibility(View.GONE);
        }
        Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_LONG).show();
    }

    /**
     * Expects responseJson to be a JSON array whose element at index 1 is itself an array of
     * comment objects. For example, ["ok","[{...},{...}]"] gives two Comments. A parse error is
     * logged, and the comments built before it are returned, so the result is never null.
     */
    private ArrayList<Comment> parseComments()
    {
        ArrayList<Comment> comments = new ArrayList<>();
        try
        {
            String responseString = responseJson;
            JSONArray array = new JSONArray(responseString);
            // The value at index 1 is taken as text and parsed again, so it may be either a nested
            // array or a string that holds one.
            responseString = array.getString(1);
            array = new JSONArray(responseString);
            int n = array.length();
            if (n > 0)
                hasMore = false;
            for (int i = 0; i < n; i++)
            {
                responseString = array.getString(i);
                JSONObject eachInfo = new JSONObject(responseString);
                comments.add(new Comment(eachInfo));
            }
        }
        catch (Exception e)
        {
            Logger.logVerbose("QuestionDiscusBoardActivity", e.toString());
        }
        return comments;
    }

    final void updateSendButton()
    {
        // Sending is disabled when the input is blank (whitespace only counts as blank) and no
        // picture is attached, or while a popup is showing. For example, "  " with no picture
        // gives disabled, and "hi" gives enabled unless popupShowing is true.
        boolean replyInputOK = !(replyInput.getText() == null || replyInput.getText().toString().trim().equals(""));
        boolean switchNotOn = picturePath == null;
        boolean sendable = !replyInputOK && switchNotOn;
        if (sendable || popupShowing)
            sendButton.setEnabled(false);
        else
            sendButton.setEnabled(true);
    }

    final void clearReplyTarget()
    {
        // The target resets only when no picture is being processed, none is attached and the
        // input is empty, so a half-written reply keeps its target.
        if (!pictureInProgress)
            if (picturePath == null)
                if (replyInput.getText() == null || replyInput.getText().toString().equals(""))
                {
                    Logger.logDebug("QuestionDiscusBoardActivity", "Clearing target");
                    if (commentAdapter != null)
                        commentAdapter.setReplyIndex(-1);
                    replyInput.setHint("回复楼主");
                    replyTargeted = false;
                }
    }

    private void setShareClickListener()
    {
        shareIcon.setOnClickListener(new QuestionDiscusBoardShareClickListener(this));
    }

    /**
     * Needs post to be set; onCreate calls it only when a post was passed in.
     */
    final void setupShare()
    {
        shareManager = new ShareManager(this, ShareType.TOPIC_SHARE);
        shareUrl = post.getShared_url();
        shareTitle = post.getQuestionInformation();
        shareText = post.getQuestionInformation();

        Logger.logDebug("get share image URL: *** ", post.getShareImageUrl() + "");
        // Without an image URL, a bundled icon is used and shareContent is built right away;
        // otherwise neither shareContent nor the icon is set here, and AvatarLoadTask is started
        // with the URL.
        if (post.getShareImageUrl() == null)
        {
            shareImage = new UMImage(this, R.drawable.question_user_icon);
            shareContent = new ShareContent(shareTitle, shareImage, shareText, shareUrl);
            updateShareIcon();
        }
        else
        {
            new AvatarLoadTask(this).execute(post.getShareImageUrl());
        }
    }

    /**
     * Each share callback dismisses the panel and then sends shareContent to one platform through
     * the shareManager created in setupShare.
     */
    @Override
    public void onQQShare(DialogFragment fragment)
    {
        fragment.dismiss();
        shareManager.share(SHARE_MEDIA.QQ, shareContent);
    }

    @Override
    public void onQZoneShare(DialogFragment fragment)
    {
        fragment.dismiss();
        shareManager.share(SHARE_MEDIA.QZONE, shareContent);
    }

    /**
     * A single dialog is created lazily and reused for every later message.
     */
    public void showProgress(String info)
    {
        if (loadingDialog == null)
        {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(info);
        loadingDialog.show();
    }

    @Override
    public void onWeixinShare(DialogFragment fragment)
    {
        fragment.dismiss();
        shareManager.share(SHARE_MEDIA.WEIXIN, shareContent);
    }

    @Override
    public void onWeixinCircleShare(DialogFragment fragment)
    {
        fragment.dismiss();
        shareManager.share(SHARE_MEDIA.WEIXIN_CIRCLE, shareContent);

    }

    public void dismissProgress()
    {
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every result goes to the share manager first, so the share library sees the results of
        // its own requests.
        if (shareManager != null)
        {
            shareManager.onActivityResult(requestCode, resultCode, data);
        }
        Logger.logDebug("QuestionDiscusBoardActivity", "resultCode is " + resultCode + " requestCode is " + requestCode + " filePath: " + picturePath + "--" + (cameraPathBuilder == null ? "null" : new String(cameraPathBuilder)));
        // Restores the camera target path into picturePath before the request code is examined.
        if (cameraPathBuilder != null && cameraPathBuilder.length() > 0)
        {
            picturePath = new String(cameraPathBuilder);
        }
        if (resultCode == RESULT_OK) // ensure got the correct result
        {
            // The gallery image is decoded with a 500 by 500 target size, written as a JPEG at
            // quality 80 to picturePath, and then opened in ProcessReplyPictureActivity with
            // request 0xc4. Any exception here is only logged.
            if (requestCode == 10) //from gallery
            {
                Bitmap bitmap;
                InputStream stream = null;
                FileOutputStream outputStream = null;
                try
                {
                    Uri uri = data.getData();
                    stream = new BufferedInputStream(getContentResolver().openInputStream(uri));
                    bitmap = BitmapUtils.decodeStream(stream, 500, 500);
                    outputStream = new FileOutputStream(picturePath);
                    if (bitmap != null)
                    {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                        outputStream.flush();
                    }
                    outputStream.close();
                    startActivityForResult(new Intent(activityContext, ProcessReplyPictureActivity.class).putExtra("PATH", picturePath), 0xc4);
                }
                catch (Exception e)
                {
                    Logger.logVerbose("QuestionDiscusBoardActivity", "processing bitmap from album, error: " + e.toString());
                }
                finally
                {
                    CommonUtils.closeQuietly(stream);
                    CommonUtils.closeQuietly(outputStream);
                }
            }
            else if (requestCode == 12) //from camera
            {
                if (picturePath != null)
                {
                    File file = new File(picturePath);
                    // The processing step is launched only if the camera actually wrote a
                    // non-empty file.
                    if (file.exists() && file.length() > 0)
                    {
                        startActivityForResult(new Intent(activityContext, ProcessReplyPictureActivity.class).putExtra("PATH", picturePath), 0xc4);
                    }
                    else
                        Logger.logDebug("QuestionDiscusBoardActivity", "file not exists");
                }
            }
            else if (requestCode == 0xc4)
            {
                // Stores the compressed path, shows a 64 by 48 thumbnail on the picture button and
                // allows sending.
                pictureInProgress = false;
                picturePath = data.getStringExtra("COMPRESSED_PATH");
                BitmapDecodeTask decodeTask = new BitmapDecodeTask(pictureButton, activityContext);
                decodeTask.setTargetSize(64, 48);
                decodeTask.execute(picturePath);
                sendButton.setEnabled(true);
            }
        }
        else if (requestCode != 64)
        {
            pictureInProgress = false;
            picturePath = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_discus_board);
        activityContext = this;
        setActionBarTitleWithBack("主题");
        Intent intent = getIntent();
        postId = intent.getIntExtra("POST_ID", 0);
        Post post = intent.getParcelableExtra("POST");
        filtered = intent.getBooleanExtra("FLAG_FILTERED", false);
        if (post != null)
        {
            this.post = post;
            postId = post.getPostId();
        }
        Logger.logDebug("QuestionDiscusBoardActivity", "post id is " + postId);
        // The spinner is dismissed by onStop through dismissProgress.
        showProgress("加载中...");
        View root = findViewById(R.id.relativeLayoutActivityQuestionDiscusBoardRoot);
        // The root view's global layout changes are watched by a listener that receives both this
        // activity and the root.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new QuestionDiscusBoardLayoutListener(this, root));
        listView = (PullToRefreshListView) findViewById(R.id.lvQuestionDiscusBoard);
        replyLayout = (LinearLayout) findViewById(R.id.linearLayoutQuestionDiscusBoardReply);
        pictureButton = (ImageButton) findViewById(R.id.imbActivityQuestionDiscusBoardPicture);
        sendButton = (ImageButton) findViewById(R.id.imbActivityQuestionDiscusBoardSend);
        replyInput = (EditText) findViewById(R.id.etActivityQuestionDiscusBoardBottom);
        notFoundButton = (ImageButton) findViewById(R.id.imbQuestionDiscusBoardNotFound);
        shareIcon = (ImageView) findViewById(R.id.ib_topicShare);

        // commentAdapter is still null at this point; refreshList installs the real adapter later.
        listView.setAdapter(commentAdapter);
        // Both directions are enabled, so the refresh listener handles pull-down as well as
        // pull-up.
        listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        loadData();
        if (this.post != null)
            setupShare();
        listView.setOnScrollListener(new QuestionDiscusBoardScrollListener(this));
        listView.setOnRefreshListener(new QuestionDiscusBoardRefreshListener(this));
        pictureButton.setOnClickListener(new QuestionDiscusBoardInputClickListener(this));
        replyInput.addTextChangedListener(new QuestionDiscusBoardReplyWatcher(this));
        sendButton.setOnClickListener(new QuestionDiscusBoardSubmitClickListener(this));
        notFoundButton.setOnClickListener(new QuestionDiscusBoardReloadClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e)
    {
        // Back closes the popup state and re-evaluates the send button, then falls through to the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && popupShowing)
        {
            popupShowing = false;
            updateSendButton();
        }
        return super.onKeyDown(keyCode, e);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        popupShowing = false;
        updateSendButton();
        Logger.logDebug("QB", "filePath:" + picturePath);
        saveVideoPosition(postId);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        dismissProgress();
    }
}
