package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import static com.obtezo.zuoyeshenqi.afanti_1.utils.Logger.logInfo;
import static com.obtezo.zuoyeshenqi.afanti_1.utils.Logger.logVerbose;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.QuestionItem;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.QuestionItemStatus;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.QuestionListManager;
import com.obtezo.zuoyeshenqi.afanti_1.cache.ImageCache;
import com.obtezo.zuoyeshenqi.afanti_1.cache.QuestionCache;
import com.obtezo.zuoyeshenqi.afanti_1.network.PictureUploadTask;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;
import com.obtezo.zuoyeshenqi.afanti_1.utils.BitmapDecodeTask;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ClickableSpanTouchListener;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ImageUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.RedPointManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.SpannableReferredString;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ThreadPoolManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti_1.view.VView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for the question history list. Every item must be a QuestionItem. Solved items, posts
 * and in-progress or failed items each get their own row layout, and each layout keeps its own
 * view holder in the row's tag.
 */
public class QuestionHistoryAdapter extends BaseAdapter {
    private static final String TAG = QuestionHistoryAdapter.class.getName();
    private List<Object> items;
    /**
     * This map is static and shared by all instances. Each constructor call puts the same
     * subject-to-drawable pairs again, so building a second adapter only overwrites identical
     * entries.
     */
    private static final Map<String, Integer> subjectTagIcons = new HashMap<String, Integer>();
    Activity activity;
    private View.OnClickListener itemClickListener;

    public QuestionHistoryAdapter(ArrayList<Object> items,
                                  Activity activity) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing. A non-null
        // list is kept by reference, so later changes to it show after notifyDataSetChanged.
        if (items == null) {
            this.items = new ArrayList<Object>();
        } else
            this.items = items;
        subjectTagIcons.put("语文", R.drawable.subject_tag_chinese);
        subjectTagIcons.put("数学", R.drawable.subject_tag_math);
        subjectTagIcons.put("英语", R.drawable.subject_tag_english);
        subjectTagIcons.put("历史", R.drawable.subject_tag_history);
        subjectTagIcons.put("地理", R.drawable.subject_tag_geography);
        subjectTagIcons.put("生物", R.drawable.subject_tag_biology);
        subjectTagIcons.put("物理", R.drawable.subject_tag_physics);
        subjectTagIcons.put("政治", R.drawable.subject_tag_politic);
        subjectTagIcons.put("化学", R.drawable.subject_tag_chemistry);
        this.activity = activity;

        // One listener serves the user name and icon of every row, because it does not depend on
        // which row was clicked.
        itemClickListener = new PersonalityClickListener(this, activity);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return pos;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0, 1 and 2), or
        // ListView recycling breaks.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Examples: status 1 gives type 0; statuses -2, 0 and 3 give type 2; statuses 4 and 5 give
        // type 1 for a post (askable type 2) and type 2 otherwise, as getView binds them.
        QuestionItem tempItem = (QuestionItem) items.get(position);
        if (tempItem.getStatus().questionStatus == 1)
            return 0;
        else if (tempItem.getStatus().questionStatus < 4 || tempItem.getAskableType() != 2)
            return 2;
        else
            return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each bind method casts the recycled view's tag to its own holder type. The layout chosen
        // here therefore has to line up with the type reported by getItemViewType for the same
        // position.
        QuestionItem item = (QuestionItem) items.get(position);

        if (item.getStatus().questionStatus == 1)
            return bindSuccessView(position, convertView);
        else if ((item.getStatus().questionStatus >= 4 && item
                .getAskableType() == 2)) {
            return bindPostView(position, convertView);
        } else {
            return bindStatusView(position, convertView);
        }

    }

    /**
     * Bind view to the adapter.
     * The quesion in this view has been solved.
     */
    private View bindSuccessView(int position, View convertView) {
        // Child views are looked up only when a new row is inflated. A recycled row brings its
        // holder back through the tag.
        HistoryQuestionViewHolder holder;
        if (convertView == null) {
            holder = new HistoryQuestionViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_question_history_success, null);
            holder.background = (Button) convertView
                    .findViewById(R.id.btnItemQuestionHistorySuccessBackground);
            holder.gradeAndSubject = (TextView) convertView
                    .findViewById(R.id.tvItemQuestionHistorySuccessGradeAndSubject);
            holder.content = (TextView) convertView
                    .findViewById(R.id.tvItemQuestionHistorySuccessContent);
            holder.time = (TextView) convertView
                    .findViewById(R.id.tvItemQuestionHistorySuccessTime);
            holder.userIcon = (VView) convertView
                    .findViewById(R.id.imbItemQuestionHistorySuccessUserIcon);
            holder.userName = (TextView) convertView
                    .findViewById(R.id.tvItemQuestionHistorySuccessUserName);
            holder.thumb = (ImageButton) convertView
                    .findViewById(R.id.imbItemQuestionHistorySuccessQuestionThumb);
            holder.solvedMarker = (ImageView) convertView
                    .findViewById(R.id.ivItemQuestionHistorySuccessSolvedMarker);
            holder.redPoint = (ImageView) convertView
                    .findViewById(R.id.ivItemQuestionHistorySuccessRedPoint);

            // Listeners that do not depend on the row are attached once, at inflation.
            holder.userName.setOnClickListener(itemClickListener);
            holder.userIcon.setOnClickListener(itemClickListener);

            convertView.setTag(holder);
        } else {
            holder = (HistoryQuestionViewHolder) convertView.getTag();
        }

        final QuestionItem item = (QuestionItem) items.get(position);
        final int pos = position;
        // The same object is read as both a QuestionItem and a Question. A solved row whose item
        // is not a Question throws ClassCastException here.
        Question question = (Question) items.get(position);

        // This listener is rebuilt on every bind. A recycled view would otherwise keep the item
        // and position of the row it last showed.
        holder.background.setOnClickListener(new QuestionClickListener(this, item, pos));
        // set user icon
        ImageUtils.loadVIcon(holder.userIcon,
                UserInfo.getInstance().iconURL, position, UserInfo.getInstance().getCertify());
        // set user name
        setUserName(holder.userName, item);

        if (question.getAbstractText() != null) {
            holder.content.setText(question.getAbstractText());
        }

        holder.time.setText(item.getDisplayTime());

        // The question text serves as the thumbnail's image path and as its cache key.
        String thumbPath1 = question.getQuestionText();
        loadThumbnail(holder.thumb, thumbPath1, position);

        // set grade and subject, if not avaliable, hide corresponding tags
        setGradeAndSubject(holder.gradeAndSubject, item, position);

        // show solved marker to bring note to user
        setSolvedMarker(holder.solvedMarker, item, position);

        // show red point
        setRedPointVisibility(holder.redPoint, item, position);
        return convertView;

    }

    /**
     * Clears the unread marker of the item at position, both in memory and in the database (type
     * 5). It then recounts unread items for the red-point badge and redraws the list. It opens its
     * own database handle and closes it before returning.
     */
    final void dismissRedPoint(int position) {
        DatabaseHelper database = DatabaseHelper.initialize(activity, activity.getResources()
                .getString(R.string.db_name), UserInfo.getInstance().userID);
        // For a post, the question found for that post is updated as well, when one exists. Any
        // exception here is logged and swallowed, so the badge count below is still refreshed.
        try {
            if (items.get(position) instanceof Question) {
                logVerbose(TAG, "dismissing red point of question");
                Question question = (Question) items.get(position);
                question.getQuestionStatus().setVisibility(View.INVISIBLE);
                database.updateQuestionByType(question, 5);
            } else if (items.get(position) instanceof Post) {
                Post post = (Post) items.get(position);
                post.getPostStatus().setVisibility(View.INVISIBLE);
                Question matchQuestion = QuestionListManager.getInstance().findQuestionByPost(post,
                        activity);
                if (matchQuestion != null)
                    database.updateQuestionByType(matchQuestion, 5);
                database.updatePostStatus(post, matchQuestion, 5);
            }
        } catch (Exception e) {
            logVerbose(TAG, "class casting exception? error: " + e.toString());
        }
        // The count is read after the update, so the item just dismissed no longer counts as
        // unread.
        int numOfUnseen = database.countUnreadItems();
        RedPointManager.getInstance().getNode("LITTLE_POINT_QUESTION_HISTORY")
                .setRedCount(numOfUnseen);

        database.closeDatabase();
        notifyDataSetChanged();
    }

    /**
     * The lint suppression covers executeOnExecutor, which is only reached behind the API 11
     * check.
     */
    @SuppressLint("NewApi")
    private void loadThumbnail(ImageButton thumb,
                               String thumbPath, final int position) {
        // With no path there is no image to open. The listener is removed so that a recycled row
        // does not keep the previous row's click.
        if (thumbPath == null)
            thumb.setOnClickListener(null);
        else {
            Bitmap tempBitmap;
            // On a cache hit the bitmap is set at once. On a miss the bitmap is decoded in the
            // background with target size 87, 62.
            if ((tempBitmap = ImageCache.getInstance().getBitmap(thumbPath)) == null) {
                BitmapDecodeTask task = new BitmapDecodeTask(thumb, position, activity);
                task.setTargetSize(87, 62);
                // API 11 and above run the task on the shared ThreadPoolManager executor. Older
                // versions use plain execute.
                if (Build.VERSION.SDK_INT >= 11) //Android version 3.0 added executeonExecutor
                    task.executeOnExecutor(ThreadPoolManager.getInstance().getExecutor(),
                            new String[]{thumbPath});

                else
                    task.execute(new String[]{thumbPath});
            } else {
                thumb.setImageBitmap(tempBitmap);
            }
            thumb.setOnClickListener(new ImageClickListener(this, thumbPath));
        }
    }

    /**
     * Builds "grade subject". For example, grade "G" with subject "S" gives "G S", and grade "G"
     * alone gives "G " with a trailing space. The background is set only for subjects found in the
     * icon map.
     */
    private void setGradeAndSubject(TextView tvGradeAndSubject, QuestionItem item,
                                    int position) {
        String grade = item.getGrade();
        String subject = item.getSubject();
        StringBuilder gradeAndSubject = new StringBuilder();

        if (grade != null)
            gradeAndSubject.append(grade).append(" ");
        if (subject != null) {
            gradeAndSubject.append(subject);
            if (subjectTagIcons.get(subject) != null) {
                tvGradeAndSubject.setBackgroundResource(subjectTagIcons
                        .get(subject));
            }
        }

        // The tag is hidden only when both grade and subject are null. INVISIBLE keeps the tag's
        // space in the layout.
        if (gradeAndSubject.length() > 0) {
            tvGradeAndSubject.setText(new String(gradeAndSubject));
            tvGradeAndSubject.setVisibility(View.VISIBLE);
        } else {
            tvGradeAndSubject.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only solve status 1 shows the marker. Every other value hides it but keeps its space.
     */
    private void setSolvedMarker(ImageView solvedMarker, QuestionItem item,
                                 int position) {
        if (item.getStatus().getSolveStatus() == 1) {
            solvedMarker.setVisibility(View.VISIBLE);
        } else {
            solvedMarker.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Name precedence: the current user's name, then the item's user name, then a fixed label for
     * anonymous logins. If none applies, the text is left as it was.
     */
    private void setUserName(TextView userName, QuestionItem item) {
        if (UserInfo.getInstance().getName() != null) {
            userName.setText(UserInfo.getInstance().getName());
        } else if (item.getUser().getUserName() != null) {
            userName.setText(item.getUser().getUserName());
        } else if (LeshangxueApplication.getInstance().getLoginState() ==
                AccountState.ANONYMOUS_USER_S) {
            userName.setText("未注册用户");
        }
    }

    /**
     * A post row expects a Post. If the cast fails, the item is drawn with the solved layout
     * instead.
     */
    private View bindPostView(int position, View convertView) {
        Post tempPost;
        try {
            tempPost = (Post) items.get(position);
        } catch (ClassCastException e) {
            logVerbose(TAG, "This should not happen! error: " + e.toString());
            return bindSuccessView(position, convertView);
        }

        // The same object is also read as a QuestionItem, for the fields that all row kinds share.
        QuestionItem item = (QuestionItem) items.get(position);

        final Post post = tempPost;
        logInfo(TAG, "post is " + post.toString());
        PostViewHolder holder;
        final int pos = position;
        final QuestionItem tempItem = item;
        if (convertView == null) {
            holder = new PostViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_question_history_post, null);
            holder.background = (Button) convertView
                    .findViewById(R.id.btnItemQuestionHistoryPostBackground);
            holder.userIcon = (VView) convertView
                    .findViewById(R.id.imbItemQuestionHistoryPostUserIcon);
            holder.thumb = (ImageButton) convertView
                    .findViewById(R.id.imbItemQuestionHistoryPostQuestionThumb);
            holder.bonus = (TextView) convertView
                    .findViewById(R.id.tvItemQuestionHistoryPostBonus);
            holder.replyCount = (TextView) convertView
                    .findViewById(R.id.tvItemQuestionHistoryPostReplyCount);
            holder.gradeAndSubject = (TextView) convertView
                    .findViewById(R.id.tvItemQuestionHistoryPostGradeAndSubject);
            holder.description = (TextView) convertView
                    .findViewById(R.id.tvItemQuestionHistoryPostDescription);
            holder.time = (TextView) convertView
                    .findViewById(R.id.tvItemQuestionHistoryPostTime);
            holder.userName = (TextView) convertView
                    .findViewById(R.id.tvItemQuestionHistoryPostUserName);
            holder.solvedMarker = (ImageView) convertView
                    .findViewById(R.id.ivItemQuestionHistoryPostSolvedMarker);
            holder.redPoint = (ImageView) convertView
                    .findViewById(R.id.ivItemQuestionHistoryPostRedPoint);

            holder.userName.setOnClickListener(itemClickListener);
            holder.userIcon.setOnClickListener(itemClickListener);

            // LinkMovementMethod makes the clickable spans in the description respond to taps.
            holder.description.setMovementMethod(LinkMovementMethod.getInstance());
            holder.description.setOnTouchListener(new ClickableSpanTouchListener());

            convertView.setTag(holder);
        } else {
            holder = (PostViewHolder) convertView.getTag();
        }
        holder.background.setOnClickListener(new PostClickListener(this, tempItem, pos, post));
        // load user icon
        ImageUtils.loadVIcon(holder.userIcon,
                UserInfo.getInstance().iconURL, position, UserInfo.getInstance().getCertify());

        setUserName(holder.userName, item);
        // set time string
        holder.time.setText(item.getDisplayTime());

        // load question thumb image
        String thumbPath;
        // Prefers the image of the question matching this post. If no match is found, it falls
        // back to the post's client image name.
        Question questionOfPost = QuestionListManager.getInstance().findQuestionByPost(post,
                activity);
        if (questionOfPost != null) {
            thumbPath = questionOfPost.getQuestionText();
        } else {
            thumbPath = post.getClientImageName();
        }
        logInfo(TAG, " post question thumb path is :" + thumbPath);
        loadThumbnail(holder.thumb, thumbPath, position);

        // set grade and subject, if not avaliable, hide corresponding tags
        setGradeAndSubject(holder.gradeAndSubject, item, position);

        // show solved marker to bring note to user
        setSolvedMarker(holder.solvedMarker, item, position);

        // show red point
        setRedPointVisibility(holder.redPoint, item, position);

        holder.description.setText(new SpannableReferredString(post
                .getQuestionInformation(), post.getReferedFriends(), activity).getSpannable());
        // Prepending "" turns the numbers into text. An int passed straight to setText would be
        // read as a string resource id.
        holder.bonus.setText("" + post.getRewards());
        holder.replyCount.setText("" + post.getReplysCount());
        return convertView;
    }

    /**
     * The red point mirrors the status visibility: only VISIBLE shows it, and any other value
     * makes it INVISIBLE.
     */
    private void setRedPointVisibility(ImageView imageView, QuestionItem item, int position) {

        QuestionItemStatus questionStatus = item.getStatus();

        if (questionStatus.getVisibility() == View.VISIBLE) {
            imageView.setVisibility(View.VISIBLE);
        } else
            imageView.setVisibility(View.INVISIBLE);
        logVerbose(TAG, "Red point visibility is " + questionStatus.getVisibility());

    }

    /**
     * Status rows use -2 for uploading progress, 0 for the searching spinner, and -1 or 2 for the
     * failure icon with options text.
     */
    private View bindStatusView(int position, View convertView) {
        StatusViewHolder holder;

        if (convertView == null) {
            holder = new StatusViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_question_history_status, null);
            holder.background = (Button) convertView
                    .findViewById(R.id.btnItemQuestionHistoryStatusBackground);
            holder.statusText = (TextView) convertView
                    .findViewById(R.id.tvItemQuestionHistoryStatusStatusText);
            holder.optionsText = (TextView) convertView
                    .findViewById(R.id.tvItemQuestionHistoryStatusOptionsText);
            holder.searchingProgress = (ProgressBar) convertView
                    .findViewById(R.id.pbItemQuestionHistoryStatusSearching);
            holder.uploadingProgress = (ProgressBar) convertView
                    .findViewById(R.id.pbItemQuestionHistoryStatusUploading);
            holder.time = (TextView) convertView
                    .findViewById(R.id.tvItemQuestionHistoryStatusTime);
            holder.thumb = (ImageButton) convertView
                    .findViewById(R.id.imbItemQuestionHistoryStatusQuestionThumb);
            holder.userIcon = (VView) convertView
                    .findViewById(R.id.imbItemQuestionHistoryStatusUserIcon);
            holder.userName = (TextView) convertView
                    .findViewById(R.id.tvItemQuestionHistoryStatusUserName);
            holder.failureIcon = (ImageView) convertView
                    .findViewById(R.id.ivItemQuestionHistoryStatusFailure);
            holder.redPoint = (ImageView) convertView
                    .findViewById(R.id.ivItemQuestionHistoryStatusRedPoint);

            holder.userName.setOnClickListener(itemClickListener);
            holder.userIcon.setOnClickListener(itemClickListener);
            convertView.setTag(holder);

        } else {
            holder = (StatusViewHolder) convertView.getTag();
        }

        final QuestionItem item = (QuestionItem) items.get(position);

        // The path stays null when the item is not a Question. loadThumbnail then clears the
        // thumbnail's click.
        String thumbPath = null;
        try {
            thumbPath = ((Question) items.get(position)).getQuestionText();
        } catch (Exception e) {
            logVerbose(TAG, "getting status view , error: " + e.toString());
        }

        ImageUtils.loadVIcon(holder.userIcon,
                UserInfo.getInstance().iconURL, position, UserInfo.getInstance().getCertify());
        loadThumbnail(holder.thumb, thumbPath, position);

        setUserName(holder.userName, item);
        setRedPointVisibility(holder.redPoint, item, position);

        // load other info
        QuestionItemStatus questionStatus = item.getStatus();
        holder.statusText.setText(questionStatus.statusText);
        holder.time.setText(item.getDisplayTime());
        // Failure states -1 and 2 show the icon and options text. Every other status removes both
        // with GONE, so they take no space.
        if (questionStatus.questionStatus == -1
                || questionStatus.questionStatus == 2) {
            holder.optionsText.setVisibility(View.VISIBLE);
            holder.failureIcon.setVisibility(View.VISIBLE);
            holder.optionsText.setText(item.getStatus().optionsText);
        } else {
            holder.failureIcon.setVisibility(View.GONE);
            holder.optionsText.setVisibility(View.GONE);
        }
        // The running upload is looked up by question text. It receives the current progress and
        // this bar, so progress keeps showing on the row now displaying it.
        if (questionStatus.questionStatus == -2) {
            holder.uploadingProgress.setVisibility(View.VISIBLE);
            // Update UI upload data.
            PictureUploadTask curr = QuestionCache.uploadingQuestionMap.get(((Question) items
                    .get(position)).getQuestionText());
            if (curr != null) {
                holder.uploadingProgress.setProgress(curr.getProgress());
                curr.setProgressBar(holder.uploadingProgress);
            }

        } else
            holder.uploadingProgress.setVisibility(View.INVISIBLE);

        // Status 0 is the only state that shows the searching spinner.
        if (questionStatus.questionStatus == 0) {
            holder.searchingProgress.setVisibility(View.VISIBLE);
        } else {
            holder.searchingProgress.setVisibility(View.GONE);
        }

        holder.background.setOnClickListener(new StatusClickListener(this, item, position));
        return convertView;
    }

}
