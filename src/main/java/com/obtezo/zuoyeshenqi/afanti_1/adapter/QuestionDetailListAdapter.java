/*
 * Backs the list on a question-detail screen with three bands of rows: position 0 is the question
 * header, position 1 is either a status row (while a question without a post is pending) or a
 * two-button tab bar, and positions 2 onward hold content. One constructor takes a Question and
 * shows the server-answer page; the other takes a Post and shows user answers with reply and
 * accept actions. getCount, getItemViewType and getView follow the same branches, so a recycled
 * view always returns to a row of the same kind. Shared state includes the tab views cached by
 * getTabView, a question that hasCachedHtml may fill in from the post, and delayed handler
 * messages for the icon animation and the anonymous-user toast.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Comment;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.QuestionListManager;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti_1.cache.ImageCache;
import com.obtezo.zuoyeshenqi.afanti_1.cache.QuestionCache;
import com.obtezo.zuoyeshenqi.afanti_1.network.AcceptUserAnswerTask;
import com.obtezo.zuoyeshenqi.afanti_1.network.ImageSaveTask;
import com.obtezo.zuoyeshenqi.afanti_1.network.LoadListItemImageTask;
import com.obtezo.zuoyeshenqi.afanti_1.network.PictureUploadTask;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;
import com.obtezo.zuoyeshenqi.afanti_1.utils.BitmapDecodeTask;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ImageUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.LoginPromptDialog;
import com.obtezo.zuoyeshenqi.afanti_1.utils.PersonalityClickListener;
import com.obtezo.zuoyeshenqi.afanti_1.utils.SpannableReferredString;
import com.obtezo.zuoyeshenqi.afanti_1.utils.StorageUtil;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ThreadPoolManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.TimeUtil;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti_1.view.ListItemCallback;
import com.obtezo.zuoyeshenqi.afanti_1.view.VView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Answer rows map to the answers list by position minus 2, so with 3 answers on the user-answer
 * page, rows 2, 3 and 4 show answers 0, 1 and 2.
 */
public class QuestionDetailListAdapter extends BaseAdapter implements ListItemCallback {
    /**
     * View type ids returned by getItemViewType. They run from 0 to 6, all below the 8 that
     * getViewTypeCount reports, as BaseAdapter requires.
     */
    public final static int ITEM_QUESTION_HEADER = 0;
    public final static int TAB_SUDOKU = 1;
    public final static int ANSWER_FROM_SERVER = 2;
    public final static int COME_AGAIN= 3;
    public final static int ANSWER_ITEM = 4;
    public final static int NOT_ANSWERED = 5;
    public final static int PENDING_QUESTION = 6;
    /**
     * Message codes posted to the handler: RESET_ICON goes 200 ms after a status row starts its
     * icon animation, and SHOW_ANONYMOUS_TOAST goes 1500 ms after the fail row is first shown to
     * an anonymous user.
     */
    private static final int RESET_ICON = 2;
    private static final int SHOW_ANONYMOUS_TOAST = 1373;
    /**
     * Set before the toast message is queued, so each adapter queues the toast at most once even
     * though getFailView runs on every rebind.
     */
    private boolean anonymousToastShown = false;
    boolean visible = true;
    boolean fromServer = false;
    /**
     * Holds the status row's animation only weakly, so the adapter does not keep the drawable
     * alive after its row view is discarded.
     */
    WeakReference<AnimationDrawable> animationRef;
    private Handler handler;
    /**
     * Both constructors set this to the inverse of fromServer; getFailView shows its submit button
     * only while it is true and there is no post.
     */
    private boolean loadingEnabled = true;
    /**
     * Page modes kept in pageType. They share the values 0 and 1 with the row view types, but the
     * two sets of constants are never compared with each other.
     */
    public final static int SHOW_USER_QUESTION = 0;
    public final static int SHOW_USER_ANSWER = 1;

    Post post;
    Question question;

    /**
     * The caller's list is stored by reference, so answers the caller adds show up on the next
     * notifyDataSetChanged; null counts as an empty list in getDataCount and getCount.
     */
    ArrayList<Comment> answers = null;
    int pageType;
    /**
     * Index into answers of the comment being replied to; -1 means a reply to the post itself, and
     * resetReplyIndex restores it.
     */
    int replyIndex;
    PullToRefreshListView listView;
    LinearLayout replyContainer, tabContainer;
    private EditText replyInput;
    /**
     * Filled by getTabView each time the tab row is built, and read by updateTabStyle; until a tab
     * row has been built they are null.
     */
    TextView userTab = null, leftCountView = null, rightCountView = null;
    ImageView countIcon = null;
    Activity activity;

    /**
     * Builds the server-answer page (SHOW_USER_QUESTION). The post stays null here, so header text
     * binding and the reply-count views are hidden for this page.
     */
    public QuestionDetailListAdapter(Question question, ArrayList<Comment> answers, PullToRefreshListView listView,
                                     LinearLayout replyContainer, LinearLayout tabContainer, boolean fromServer, Activity context) {
        handler = new AnimationHandler(this);
        this.question = question;
        this.answers = answers;
        this.activity = context;
        this.replyContainer = replyContainer;
        this.tabContainer = tabContainer;

        pageType = SHOW_USER_QUESTION;

        this.listView = listView;
       	// This runs before this.fromServer is assigned, so fromServer still holds its default
       	// false: the check goes through hasCachedHtml, and updateListVisibility makes the reply
       	// container visible.
       	if (isAnswerFromServer()) {
       		updateListVisibility();
       	} else {
       		this.replyContainer.setVisibility(View.GONE);
       	}
        this.fromServer = fromServer;
        setLoading(!fromServer);
        resetReplyIndex();
    }

    /**
     * Builds the user-answer page (SHOW_USER_ANSWER). Only this constructor sets replyInput, so
     * showReplyInput needs an adapter built here.
     */
    public QuestionDetailListAdapter(Post post, ArrayList<Comment> answers, PullToRefreshListView listView,
                                     LinearLayout replyContainer, LinearLayout tabContainer, EditText replyInput, boolean fromServer, Activity context) {

        handler = new AnimationHandler(this);
        this.post = post;
        this.answers = answers;
        this.replyInput = replyInput;
        this.replyContainer = replyContainer;
        this.tabContainer = tabContainer;
        this.listView = listView;
        this.activity = context;

        pageType = SHOW_USER_ANSWER;

        this.fromServer = fromServer;
        setLoading(!fromServer);
        resetReplyIndex();

    }

    /**
     * Views are looked up and bound only when a new header is inflated; a recycled header is
     * returned as it is, without a holder or rebinding. For another user's post the icon and name
     * come from the post author, otherwise from the logged-in user's info. An anonymous login
     * state overrides the name with a fixed label.
     */
    private View getQuestionHeaderView(View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_question_detail_question, null);
            TextView userName = (TextView) convertView.findViewById(R.id.tvItemQuestionDiscusBoardQuestionUserName);
            TextView postTime = (TextView) convertView.findViewById(R.id.tvItemQuestionDiscusBoardQuestionPostTime);
            TextView bounty = (TextView) convertView.findViewById(R.id.tvItemQuestionDiscusBoardQuestionBonus);
            TextView infoText = (TextView) convertView.findViewById(R.id.tvItemQuestionDiscusBoardQuestionGradeAndSubject);
            TextView contentText = (TextView) convertView.findViewById(R.id.tvItemQuestionDiscusBoardQuestionContentText);
            ImageButton thumb = (ImageButton) convertView.findViewById(R.id.imbItemQuestionDiscusBoardQuestionThumb);
            VView userIcon = (VView) convertView.findViewById(R.id.imbItemQuestionDiscusBoardQuestionUserIcon);
            /*
             *将用户icon，v标志显示
			 */
            User author = isOthersPost() ? post.getUser() : UserInfo.getInstance();
            ImageUtils.loadVIcon(userIcon, author.iconURL, 0, author.getCertify());
            thumb.setOnClickListener(new QuestionThumbClickListener(QuestionDetailListAdapter.this));
            userName.setText(getUserDisplayName());
            if (LeshangxueApplication.getInstance().getLoginState() == AccountState.ANONYMOUS_USER_S) {
                userName.setText("未注册用户");
            }
            QuestionUserClickListener questionUserClickListener = new QuestionUserClickListener(this);
            userName.setOnClickListener(questionUserClickListener);
            userIcon.setOnClickListener(questionUserClickListener);
            postTime.setText(getSubmitTimeText());

            bindQuestionText(bounty, infoText, contentText);
            loadQuestionImage(thumb);
        }
        return convertView;
    }

    /**
     * When fromServer is set, the image is downloaded by URL with ImageSaveTask; otherwise a local
     * file is decoded with BitmapDecodeTask, named by the question text or by the post's matched
     * question or client image name. On API 11 and above the question branches run on the shared
     * thread-pool executor; the post branches always use plain execute.
     */
    @SuppressLint("NewApi")
	private void loadQuestionImage(ImageButton thumb) {
        if (fromServer) { // thumb is image_name
            if (question != null) {
                if (Build.VERSION.SDK_INT >=  11) {
                    new ImageSaveTask(thumb, activity).executeOnExecutor(ThreadPoolManager.getInstance().getExecutor(), question.getImageUrl());
                } else {
                    new ImageSaveTask(thumb, activity).execute(question.getImageUrl());
                }
            } else if (post != null) {
                new ImageSaveTask(thumb, activity).execute(post.getPhotoUrl());
            }
        } else {
	        String questionText;
	        if (question != null) {
	            questionText = question.getQuestionText();
	            if (Build.VERSION.SDK_INT >= 11) {
	            	new BitmapDecodeTask(thumb, activity).executeOnExecutor(ThreadPoolManager.getInstance().getExecutor(), questionText);
	        	} else {
	        		new BitmapDecodeTask(thumb, activity).execute(questionText);
	        	}
	        } else if (post != null) {
	            // A post created on this device may have a local Question; its text names the
	            // decoded file, and the post's client image name is the fallback when no match is
	            // found.
	            Question foundQuestion = QuestionListManager.getInstance().findQuestionByPost(post, activity);
	            if (foundQuestion != null) {
	                new BitmapDecodeTask(thumb, activity).execute(foundQuestion.getQuestionText());
	            } else {
	            	new BitmapDecodeTask(thumb, activity).execute(post.getClientImageName());
	            	Logger.logInfo("QuestionDetailListAdapter", "post client image name is : " + post.getClientImageName());
	            }
	        }
        }
    }

    /**
     * Only a post carries rewards, grade, subject and text, so on a question-only page the three
     * fields are hidden rather than left blank.
     */
    private void bindQuestionText(TextView bounty, TextView infoText, TextView contentText) {
        if (post != null) {
            bounty.setText(post.getRewards() + "");
            infoText.setText(post.getGrade() + " " + post.getSubject());
            String contentStr;
            {
                if (post.getQuestionInformation() != null) {
                    contentStr = post.getQuestionInformation();
                } else {
                    contentStr = "";
                }
                // LinkMovementMethod makes the clickable spans built by SpannableReferredString
                // respond to taps; a null question text becomes an empty string first.
                contentText.setMovementMethod(LinkMovementMethod.getInstance());
                contentText.setText(new SpannableReferredString(contentStr, post.getReferedFriends(), activity).getSpannable());
            }
        } else {
            bounty.setVisibility(View.GONE);
            infoText.setVisibility(View.GONE);
            contentText.setVisibility(View.GONE);
        }
    }

    /**
     * An answer whose status is 1 shows the accepted mark; any other status hides it with
     * INVISIBLE, so the row keeps its layout space.
     */
    private void updateAcceptIcon(ImageView acceptImage, ImageView icon, int position) {
        if (answers.get(position).getStatus() == 1) {
            acceptImage.setVisibility(View.VISIBLE);
        } else {
            acceptImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Row views are recycled, so the button is first returned to its default label, enabled and
     * visible state. If the post is solved it is hidden as accepted. Otherwise it is hidden when
     * the viewer is not the post's author, or when the answer is the viewer's own. It dereferences
     * post, which getView guarantees by calling getAnswerView only when post is non-null.
     */
    private void setupAcceptButton(Button acceptBt, int position) {
        resetAcceptButton(acceptBt);

        if (post.getPostStatus().getSolveStatus() == 1) {
            markAccepted(acceptBt);
        } else {
            if (post.getUser().getUserId() != UserInfo.getInstance().userID) {
                setAcceptHidden(acceptBt, true);
            }
            if(answers == null || answers.get(position).getUser().getUserId() == UserInfo.getInstance().userID) {
                setAcceptHidden(acceptBt, true);
            }
        }
    }

    /**
     * Only a true argument changes anything; false leaves the button as resetAcceptButton set it.
     */
    private void setAcceptHidden(Button acceptBt, boolean hide) {
        if (hide) {
        	acceptBt.setVisibility(View.INVISIBLE);
            acceptBt.setEnabled(false);
            acceptBt.setText("采纳");
        }
    }

    /**
     * Disables, hides and relabels the button so it stays inactive once the post is solved.
     */
    private void markAccepted(Button acceptBt) {
        acceptBt.setEnabled(false);
        acceptBt.setVisibility(View.INVISIBLE);
        acceptBt.setText("已采纳");
    }

    /**
     * The selected tab gets the filled background with white text, and the other gets the tab
     * background drawable. The cached count views and icon follow the user-answer tab, so they
     * turn white only on the user-answer page. It needs the fields set by getTabView.
     */
    private void updateTabStyle(Button answerFromServerBt, Button answerWithUserBt) {
        if (pageType == SHOW_USER_QUESTION) {
            answerFromServerBt.setTextColor(0xFFFFFFFF);
            answerFromServerBt.setBackgroundColor(0xFF44B066);
            answerWithUserBt.setBackgroundResource(R.drawable.question_detail_tab_bg);
            userTab.setTextColor(0xFF7281A3);
            leftCountView.setTextColor(0xFF7281A3);
            rightCountView.setTextColor(0xFF7281A3);
            countIcon.setImageResource(R.drawable.question_detail_tab_reply_count);
        } else {
        	answerFromServerBt.setBackgroundResource(R.drawable.question_detail_tab_bg);
        	answerFromServerBt.setTextColor(0xFF7281A3);
            answerWithUserBt.setBackgroundColor(0xFF44B066);
            userTab.setTextColor(0xFFFFFFFF);
            leftCountView.setTextColor(0xFFFFFFFF);
            rightCountView.setTextColor(0xFFFFFFFF);
            countIcon.setImageResource(R.drawable.question_detail_tab_reply_count_white);

        }
    }

    /**
     * The left count view shows a full-width opening parenthesis followed by the post's reply
     * count, for example a count of 5 gives that bracket followed by 5. Without a post all three
     * views are GONE.
     */
    private void updateReplyCount(TextView leftCount, TextView rightCount, ImageView countIcon) {
    	if (post != null) {
            leftCount.setVisibility(View.VISIBLE);
            rightCount.setVisibility(View.VISIBLE);
            countIcon.setVisibility(View.VISIBLE);
            leftCount.setText("（" + post.getReplysCount());
        } else {
            // post is null, we know nothing about the count
            leftCount.setVisibility(View.GONE);
            rightCount.setVisibility(View.GONE);
            countIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The tab row is inflated fresh on every call, and convertView is ignored, so the cached
     * fields always point at the views currently on screen.
     */
    private View getTabView(View convertView) {
        convertView = LayoutInflater.from(activity).inflate(R.layout.item_question_detail_tab, null);
        Button answerFromServerBt = (Button) convertView.findViewById(R.id.btnItemQuestionDetailTabAnswerFromServer);
        Button answerWithUserBt = (Button) convertView.findViewById(R.id.btnItemQuestionDetailTabAnswerByUser);
        TextView leftCount = (TextView) convertView.findViewById(R.id.tvItemQuestionDetailTabAnswerByUserCountLeft);
        TextView rightCount = (TextView) convertView.findViewById(R.id.tvItemQuestionDetailTabAnswerByUserCountRight);
        ImageView countIcon = (ImageView) convertView.findViewById(R.id.ivItemQuestionDetailTabAnswerByUserCountIcon);
        // These fields must be assigned before updateTabStyle, which reads them rather than taking
        // them as parameters.
        userTab = (TextView) convertView.findViewById(R.id.tvItemQuestionDetailTabAnswerByUser);
        this.leftCountView = leftCount;
        this.rightCountView = rightCount;
        this.countIcon = countIcon;
        updateTabStyle(answerFromServerBt, answerWithUserBt);
        updateReplyCount(leftCount, rightCount, countIcon);
        answerFromServerBt.setOnClickListener(new AnswerFromServerClickListener(this));
        answerWithUserBt.setOnClickListener(new LoadMoreClickListener(this));
        return convertView;
    }

    /**
     * The HTML answer is loaded once, when the holder is created; later rebinds of a recycled view
     * only refresh the accepted icon.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private View getServerAnswerView(View convertView) {
    	AnswerViewHolder holder;
    	if (convertView == null) {
    		convertView = LayoutInflater.from(activity).inflate(R.layout.item_answer_from_server_success, null);
    		holder = new AnswerViewHolder();
    		holder.webView = (WebView)convertView.findViewById(R.id.wvAnswerQuestionDetail);
    		holder.imageView = (ImageView)convertView.findViewById(R.id.ivQuestionDetailAnswerFromServerAcceptStatusIcon);
    		holder.textView = (TextView)convertView.findViewById(R.id.tvQuestionDetailAnswerFromServerTime);
        	WebSettings webSettings = holder.webView.getSettings();
        	// JavaScript is enabled for the loaded answer page, and utf-8 is the default encoding
        	// for text that declares none.
        	webSettings.setJavaScriptEnabled(true);
        	webSettings.setDefaultTextEncodingName("utf-8");
        	// 如果没有缓存，需要去服务器看看是否有html
        	if (fromServer && !hasCachedHtml()) {
        		// Runs only when the page came from the server and no HTML file is found locally,
        		// so the task fetches the answer into this WebView.
        		new LoadAnswerHtmlTask(this, holder.webView).execute();
        	} else {
        		// from cache or from server with cache
	        	DatabaseHelper databaseHelper = DatabaseHelper.initialize(activity, activity.getResources().getString(R.string.db_name), UserInfo.getInstance().userID);
		        boolean isThereData = databaseHelper.containsQuestion(question);
		        databaseHelper.close();
		        if (isThereData) {
		            int question_id = getSearchResultId();
		            String path = StorageUtil.getDefaultQuestionDir(activity);
		            File file = new File(path + File.separator + question_id + ".html");
		            if (path != null && file.exists()) {
		                holder.webView.loadUrl("file:///" + path + File.separator + question_id + ".html");
		                Logger.logDebug("QuestionDetailListAdapter", file.lastModified() + "time"); /// for debug
		                holder.textView.setText(TimeUtil.formatRelativeTime(file.lastModified()));
		        		}
		    	} else {
		            int question_id = getSearchResultId();
		            String path = StorageUtil.getQuestionDir(activity);
		            File file = new File(path + File.separator + question_id + ".html");
		            if (path != null && file.exists()) {
		                holder.webView.loadUrl("file:///" + path + File.separator + question_id + ".html");
		                Logger.logDebug("QuestionDetailListAdapter", file.lastModified() + "time"); /// for debug
		                holder.textView.setText(TimeUtil.formatRelativeTime(file.lastModified()));
		        		}
	        		}
        	}
        	convertView.setTag(holder);
    	} else {
    		holder = (AnswerViewHolder)convertView.getTag();
    	}
        // The accepted icon shows only when a question exists and its solve status is 1; otherwise
        // it is GONE.
        if (question != null) {
            if (question.getQuestionStatus().getSolveStatus() == 1) {
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        
        return convertView;
    }
    
    /**
     * The highlight runs from index 7 up to 12 exclusive; the string has 12 characters, so the
     * span colours the last five.
     */
    private View getEmptyAnswerView(View convertView) {
    	if (convertView == null) {
    		convertView = LayoutInflater.from(activity).inflate(R.layout.item_answer_from_user_empty, null);
    		TextView tvEmptyAcceptToast = (TextView)convertView.findViewById(R.id.tvItemAnswerFromUserEmptyAcceptToast);
    		SpannableString styledText = new SpannableString("采纳满意答案，奖励1学币");
    		styledText.setSpan(new ForegroundColorSpan(0xFFFFFF00), 7, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    		tvEmptyAcceptToast.setText(styledText);
    	}
    	return convertView;
    }

    /**
     * A status row is built for every call and never reused. With no question, the method requests
     * a redraw and returns null. With a question, status -2 shows the upload animation only if an
     * upload task is still registered for the question's text, and status 0 shows the searching
     * animation. Every status gets the stored status text and a retry listener.
     */
    private View getStatusView(View convertView) {
        if (question == null) {
            convertView = null;
            notifyDataSetChanged();
        } else {
            int status = question.getQuestionStatus().questionStatus;
            AnimationDrawable animation;
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_question_detail_status, null);
            ProgressBar uploadBar = (ProgressBar) convertView.findViewById(R.id.pbItemQuestionDetailStatusUploading);
            TextView statusText = (TextView) (convertView.findViewById(R.id.tvItemQuestionDetailStatusStatus));
            Button retryBt = (Button) (convertView.findViewById(R.id.btnItemQuestionDetailStatusRetry));
            ImageView searcingIcon = (ImageView) convertView.findViewById(R.id.ivItemQuestionDetailStatusSearching);
            if(status == -2) {
                // The upload map is keyed by the question text, the same key refreshQuestionStatus
                // uses.
                PictureUploadTask runningTask = QuestionCache.uploadingQuestionMap.get(question.getQuestionText());
                if (runningTask != null) {
                    searcingIcon.setImageResource(R.drawable.anim_uploading);
                    animation = (AnimationDrawable)searcingIcon.getDrawable();
                    animationRef = new WeakReference<AnimationDrawable>(animation);
                    // The animation is kept through a weak reference, and RESET_ICON is handled by
                    // the handler 200 ms later.
                    handler.sendEmptyMessageDelayed(RESET_ICON, 200);

                    uploadBar.setVisibility(View.VISIBLE);
                    uploadBar.setProgress(runningTask.getProgress());
                    // The bar starts at the task's current progress and is handed to the task, so
                    // later progress updates reach this row directly.
                    runningTask.setProgressBar(uploadBar);
                } else {
                    // A -2 status with no running task makes refreshQuestionStatus re-read the
                    // stored status; it redraws only if that status differs.
                    Logger.logWarning("QuestionDetailListAdapter", "Status is -2 but task is null");
                    refreshQuestionStatus();
                    uploadBar.setVisibility(View.INVISIBLE);
                }
            } else {
                uploadBar.setVisibility(View.INVISIBLE);
                if (status == 0) {
                    searcingIcon.setImageResource(R.drawable.anim_searching);
                    animation = (AnimationDrawable)searcingIcon.getDrawable();
                    animationRef = new WeakReference<AnimationDrawable>(animation);
                    handler.sendEmptyMessageDelayed(RESET_ICON, 200);
                }

            }
            statusText.setText(question.getQuestionStatus().statusText);
            retryBt.setOnClickListener(new RetryClickListener(this));
        }
        return convertView;
    }

    /**
     * Uses a holder to skip view lookups on recycled rows, but rebinds every field and listener on
     * each call. Every answers access subtracts 2 from the row position. The reply-to label and
     * name are hidden when the answer has no reply user or that user's name is null or empty.
     */
    private View getAnswerView(final int position, View convertView) {
        QuestionViewHolder holder;
        if (convertView == null) {
            holder = new QuestionViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_question_discus_board_with_picture, null);

            holder.vView = (VView) convertView.findViewById(R.id.imbItemQuestionDiscusBoardWithPictureUserIcon);
            holder.contentText = (TextView) convertView.findViewById(R.id.tvItemQuestionDiscusBoardWithPictureUserName);
            holder.statusText = (TextView) convertView.findViewById(R.id.tvItemQuestionDiscusBoardWithPicturePostTime);
            holder.countText = (TextView) convertView.findViewById(R.id.tvItemQuestionDiscusBoardWithPictureContentText);
            holder.imageButton = (ImageButton) convertView.findViewById(R.id.imbItemQuestionDiscusBoardWithPictureQuestionThumbnail);
            holder.photoView = (ImageView) convertView.findViewById(R.id.ivItemQuestionDiscusBoardWithPictureAcceptStatusIconNail);
            holder.thumbnailView = (ImageView) convertView.findViewById(R.id.ivItemQuestionDiscusBoardWithPictureAcceptStatusIcon);
            holder.retryButton = (Button) convertView.findViewById(R.id.btnItemQuestionDiscusBoardWithPictureAccept);
            holder.submitButton = (Button) convertView.findViewById(R.id.btnItemQuestionDiscusBoardWithPictureReply);
            holder.timeText = (TextView) convertView.findViewById(R.id.tvItemQuestionDiscusBoardWithPictureReplyTo);
            holder.scoreText = (TextView) convertView.findViewById(R.id.tvItemQuestionDiscusBoardWithPictureReplyUserName);
            convertView.setTag(holder);
        } else {
            holder = (QuestionViewHolder) convertView.getTag();
        }

        User user = answers.get(position-2).getUser();
        holder.contentText.setText(user.getUserName());

        User replyUser = answers.get(position-2).getReplyUser();
        if (replyUser == null || replyUser.getUserName() == null || replyUser.getUserName().equals("")) {
        	holder.timeText.setVisibility(View.GONE);
        	holder.scoreText.setVisibility(View.GONE);
        } else {
        	holder.timeText.setVisibility(View.VISIBLE);
        	holder.scoreText.setVisibility(View.VISIBLE);
        	holder.scoreText.setText(replyUser.getUserName());
        }
        
        holder.statusText.setText(answers.get(position-2).getTime());
        if (answers.get(position-2).getContent() != null) {
            holder.countText.setText(answers.get(position-2).getContent());
        } else {
            holder.countText.setText("");
        }
       
        if (holder.countText.getText().equals("")) {
            holder.countText.setVisibility(View.GONE);
        } else {
            holder.countText.setVisibility(View.VISIBLE);
        }
        String imageUrl = answers.get(position -2).getFirstThumbnailUrl();
        // A cached bitmap is shown at once; otherwise LoadListItemImageTask fetches it. With no
        // URL, the image and its click listener are cleared, so a recycled row does not show or
        // open the previous answer's picture.
        if (imageUrl != null && !imageUrl.equals("")) {
        	Bitmap cachedImage = ImageCache.getInstance().getBitmap(imageUrl);
        	holder.imageButton.setOnClickListener(new QuestionImageClickListener(this, imageUrl, position - 2));
        	if (cachedImage != null) {
        		holder.imageButton.setImageBitmap(cachedImage);
        	} else {
        		new LoadListItemImageTask(holder.imageButton, position-1).execute(imageUrl);
        	}
        } else {
        	holder.imageButton.setImageBitmap(null);
        	holder.imageButton.setOnClickListener(null);
        }
        
		// The retry button field is the row's accept button; it gets the accept listener here, and
		// setupAcceptButton then decides whether it is visible.
		holder.retryButton.setOnClickListener(new SolveClickListener(this, position - 2));
        holder.submitButton.setOnClickListener(new ReplyClickListener(this, position - 2));
        setupAcceptButton(holder.retryButton, position - 2); // position-2 maps to the index in answers array
        updateAcceptIcon(holder.thumbnailView, holder.photoView, position - 2);

        PersonalityClickListener userClickListener = new PersonalityClickListener(user, activity);
        PersonalityClickListener replyUserClickListener = new PersonalityClickListener(replyUser, activity);
        holder.contentText.setOnClickListener(userClickListener);
        holder.vView.setOnClickListener(userClickListener);
        holder.scoreText.setOnClickListener(replyUserClickListener);

        ImageUtils.loadVIcon(holder.vView, user.getIconUrl(), position - 2, user.getCertify());

        return convertView;
    }

    /**
     * Counts loaded answers only, unlike getCount, which also counts the header and tab rows.
     */
    public int getDataCount() {
        return answers == null ? 0 : answers.size();
    }

    public int getReplyIndex() {
        return replyIndex;
    }

    public void setReplyIndex(int index) {
        replyIndex = index;
    }

    private void resetReplyIndex() {
        replyIndex = -1;
    }

    /**
     * -1 is the unset reply index; it is logged and ignored. Otherwise the answer is marked
     * accepted locally and the post is marked solved before the network task starts. The redraw
     * then runs setupAcceptButton with the solved state, which hides every accept button.
     */
    void acceptAnswer(int position) {
        if (position == -1) {
            Logger.logVerbose("QuestionDetailListAdapter", "accepting index is -1. How can this happen?");
        } else {
            answers.get(position).setStatus(1);
            if (post != null) {
                post.getPostStatus().markThisQuestionAsSolved();
            }
            executeAcceptTask(position);
            notifyDataSetChanged();
        }
    }

    /**
     * The post's submit time is preferred over the question's, and the result is empty when
     * neither exists.
     */
    private String getSubmitTimeText() {
        String time = "";
        if (post != null) {
            Logger.logDebug("QuestionDetailListAdapter", "tiME: " + post.getSubmitTime());
            time = TimeUtil.formatRelativeTime(post.getSubmitTime());
        } else if (question != null) {
        	time = TimeUtil.formatRelativeTime(question.getSubmitTime());
        } else {
        	time = "";
        }
        return time;
    }

    /**
     * Sends the accept for this post and answer without waiting for it; the local state was
     * already changed by acceptAnswer.
     */
    private void executeAcceptTask(int acceptIndex) {
        Comment answer = answers.get(acceptIndex);
        AcceptUserAnswerTask acceptTask = new AcceptUserAnswerTask(post, answer);
        acceptTask.execute();
    }

    /**
     * Re-reads the question from the database by its text. A changed status is copied in. A new
     * status of -2 with no registered upload task becomes -1, so the status row does not wait on
     * an upload that is not running. It redraws only when the status differs, which keeps
     * getStatusView, which can call this method, from starting a redraw loop.
     */
    private void refreshQuestionStatus() {
        if (question != null) {
            int oldStatus = question.getQuestionStatus().questionStatus;
            DatabaseHelper dbHelper = DatabaseHelper.initialize(activity, activity.getResources().getString(R.string.db_name), UserInfo.getInstance().userID);
            Question q;
            q = dbHelper.findQuestionByImageName(question.getQuestionText());
            dbHelper.close();
            if (q != null && q.getQuestionStatus().questionStatus != oldStatus) {
                question.setQuestionStatus(q.getQuestionStatus().questionStatus);
                if(question.getQuestionStatus().questionStatus == -2) {
                    PictureUploadTask runningTask = QuestionCache.uploadingQuestionMap.get(question.getQuestionText());
                    if (runningTask == null) {
                        question.setQuestionStatus(-1);
                    }
                }
                Logger.logDebug("QuestionDetailListAdapter", "Checking status , from " + oldStatus + " to " + question.getQuestionStatus().questionStatus);
                notifyDataSetChanged();
            }
        }
    }

    private void resetAcceptButton(Button acceptBt) {
        acceptBt.setText("采纳");
        acceptBt.setEnabled(true);
        acceptBt.setVisibility(View.VISIBLE);
    }

    /**
     * On the question page it is called from the constructor, only when the server-answer check
     * passes.
     */
    final void updateListVisibility() {
    	if (fromServer) {
    		replyContainer.setVisibility(View.INVISIBLE);
    	} else {
    		replyContainer.setVisibility(View.VISIBLE);
    	}
    }
    /**
     * Needs the EditText from the post constructor. With replyIndex -1 the hint carries no name;
     * otherwise it names the author of the answer at that index. The keyboard is requested with
     * SHOW_IMPLICIT after the input takes focus.
     */
    final void showReplyInput() {
        replyInput.requestFocus();
        InputMethodManager manager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (replyIndex == -1) {
            replyInput.setHint("回复" );
        } else {
            replyInput.setHint("回复" + answers.get(replyIndex).getUser().getUserName());
        }
        
        // 显示键盘
        manager.showSoftInput(replyInput, InputMethodManager.SHOW_IMPLICIT);
    }
    final void showLoginDialog() {
        LoginPromptDialog loginPrompt = new LoginPromptDialog(activity);
        loginPrompt.setBackgroundId(R.drawable.dialog_login_post_bg);
        loginPrompt.showLoginDialog();
    }
    /**
     * The post's id wins over the question's, and 0 means neither exists; hasCachedHtml treats 0
     * as having no cached file.
     */
    final int getSearchResultId() {
    	return post != null ? post.getSearchResultQuestionId() : (question != null ? question.getSearchResultQuestionId() : 0);
    }
    
    /**
     * For a server page: a question's status 1 decides; with no question, a post's figured-out
     * flag of 1 decides; with neither, the local HTML cache decides. A non-server page always uses
     * the cache. This can change the question field, because hasCachedHtml fills it from the post.
     */
    final boolean isAnswerFromServer() {
        return fromServer ? (question != null ? question.getStatus().questionStatus == 1 :
        								(post != null ? post.getIsFiguredOut() == 1 : hasCachedHtml())): hasCachedHtml();
    }
    /** 
     * @return 返回被查问题是否有html缓存的标志
     */
    private boolean hasCachedHtml() {
    	// The id is read before the question may be filled in, so a post's id is used when one
    	// exists, and a question-only page keeps its own id.
    	int questionId = getSearchResultId();
    	boolean isThereData = false;
    	// When only a post is known, the matching local question is looked up and kept in the
    	// field, so later calls skip the lookup. If none is found, the result is false.
    	if (question == null) {
    		question = QuestionListManager.getInstance().findQuestionByPost(post, activity);
    	}
    	if (question == null) {
    		return false;
    	}
        Logger.logDebug("QuestionDetailListAdapter", "QUESTION ID is" + getSearchResultId());
    	// A non-zero id is checked against the same two directories that getServerAnswerView loads
    	// from, chosen by whether the question is in the database; true means the id's .html file
    	// exists there.
    	if (getSearchResultId() != 0) {
        	DatabaseHelper databaseHelper = DatabaseHelper.initialize(activity, activity.getResources().getString(R.string.db_name), UserInfo.getInstance().userID);
    		boolean inDatabase = databaseHelper.containsQuestion(question);
    		databaseHelper.close();
    		if (inDatabase) {
    			String defaultDir = StorageUtil.getDefaultQuestionDir(activity);
    			if (defaultDir != null) {
    				File file = new File(defaultDir + File.separator + questionId + ".html");
    				if (file.exists()) {
    					isThereData = true;
    				}
    			}
    		} else {
    			String videoDir = StorageUtil.getQuestionDir(activity);
    			if (videoDir != null) {
    				File file = new File(videoDir + File.separator + questionId + ".html");
    				if (file.exists()) {
    					isThereData = true;
    				}
    			}
    		}
    	}
    	return isThereData;
    }
    
    /**
     * A fail row is inflated on each call. Its image is swapped on the user-answer page or when a
     * server answer exists.
     */
    private View getFailView() {
    	View failView = LayoutInflater.from(activity).inflate(R.layout.item_answer_from_server_fail, null);
        ImageView tvStatus = (ImageView)failView.findViewById(R.id.ivItemAnswerFromServerFail);
        if (pageType == SHOW_USER_ANSWER || isAnswerFromServer()) {
            tvStatus.setImageResource(R.drawable.answer_from_user_not_send);
        }
        Button retrySubmitBt = (Button)failView.findViewById(R.id.btnItemAnswerFromServerFail);
        // The submit button and the one-time anonymous toast appear only on a question page whose
        // loading flag is still set, that is, one built with fromServer false.
        if (post == null && loadingEnabled) {// is making question, and still loading
        	showAnonymousToastLater();
			retrySubmitBt.setVisibility(View.VISIBLE);
			retrySubmitBt.setOnClickListener(new SubmitQuestionClickListener(this));
        } else {
        	retrySubmitBt.setVisibility(View.GONE);
        }
        
        return failView;
    }
    
    /**
     * Only the anonymous login state queues the toast, and the flag is not set for other states,
     * so a later rebind after an anonymous login can still queue it.
     */
    private void showAnonymousToastLater() {
    	if (!anonymousToastShown) {
	    	if (LeshangxueApplication.getInstance().getLoginState() == AccountState.ANONYMOUS_USER_S) {
	    		anonymousToastShown = true;
	    		handler.sendEmptyMessageDelayed(SHOW_ANONYMOUS_TOAST, 1500);
	    	}
    	}
    }

    /**
     * Pending means a question without a post whose status lies from -2 to 0 inclusive; in that
     * state row 1 is the status row and the list has only two rows.
     */
    private boolean isStatusPending() {
        return post == null && question != null && question.getQuestionStatus().questionStatus >= -2
                && question.getQuestionStatus().questionStatus <= 0;
    }
    /**
     * Compares user ids; with no post it is false, so the logged-in user's info is used.
     */
    private boolean isOthersPost() {
        return post != null && post.getUser().getUserId() != UserInfo.getInstance().userID;
    }
    private String getUserDisplayName() {
    	// Another user's post shows its author. Otherwise the logged-in user's name wins. After that
    	// comes the post's author, then the question's author, then a fixed placeholder.
    	return isOthersPost() ? post.getUser().getUserName() : UserInfo.getInstance().getName() != null ? UserInfo.getInstance().getName() :
    				(post != null ? post.getUser().getUserName() : (question != null ? question.getUser().getUserName() : "我要当学霸"));
    }
    public int getPageType() {
        return pageType;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Controls whether getFailView offers the submit button; the constructors set it to
     * !fromServer.
     */
    public void setLoading(boolean loading) {
        this.loadingEnabled = loading;
    }

    /**
     * A pending question gives 2 rows (header and status). The user-answer page with n answers
     * gives n + 2, for example 4 answers give 6 rows. Every other case gives 3: header, tab and
     * one content row.
     */
    @Override
    public int getCount() {
    	if ( isStatusPending() ) {
    		return 2;
    	}
        return pageType == SHOW_USER_ANSWER && answers!=null && answers.size() > 0 ? answers.size() + 2 : 3;
    }

    /**
     * Rows are built from the adapter's own fields, so no item object or stable id is provided.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 8;
    }

    /**
     * This must make the same choices as getView, so that the list hands each row a recycled view
     * of its own layout. On the user-answer page, rows 2 and up are COME_AGAIN without a post,
     * ANSWER_ITEM with answers and NOT_ANSWERED otherwise.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ITEM_QUESTION_HEADER;
        } else if (position == 1) {
            if (isStatusPending()) {
                return PENDING_QUESTION;
            }
            return TAB_SUDOKU;
        } else {
            if(pageType == SHOW_USER_QUESTION) {
            	Logger.logDebug("QuestionDetailListAdapter", "currentPage is " + pageType + " position is " + position);
            	return isAnswerFromServer() ? ANSWER_FROM_SERVER : COME_AGAIN;
            } else if (pageType == SHOW_USER_ANSWER) {
                return post == null ? COME_AGAIN : (answers!=null && answers.size() > 0 ? ANSWER_ITEM : NOT_ANSWERED);
            }
        }
        return 0;
    }

    /**
     * The question page's content row is the server-answer view when an answer is available, and
     * the fail row otherwise. On the user-answer page it is the fail row without a post, an answer
     * row per comment, or the single empty row when there are no answers.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            convertView = getQuestionHeaderView(convertView);
        } else if (position == 1) {
            if (isStatusPending()) {
                convertView = getStatusView(convertView);
            } else {
                convertView = getTabView(convertView);
            }
        } else {
            if (pageType == SHOW_USER_QUESTION) {
                convertView = isAnswerFromServer() ? getServerAnswerView(convertView) : getFailView();
            } else if (pageType == SHOW_USER_ANSWER) {
                convertView = post == null ? getFailView() : (answers != null && answers.size() > 0 ? getAnswerView(position, convertView) : getEmptyAnswerView(convertView));
            } else {
                convertView = null;
            }
        }
        return convertView;
    }
    
}
