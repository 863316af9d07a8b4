/*
 * Feeds the favorites ListView from a mixed list of question and post items, picking one of three
 * row layouts from each item's status code. getView sends status 1 to the answered layout, and
 * status 4 or higher with askable type 2 to the post layout. Everything else goes to the status
 * layout. Each builder reuses a recycled row through its view-holder tag and rebinds text, icons
 * and the thumbnail. Row taps go to per-row listeners that hold this adapter; they call back into
 * dismissRedPoint, which writes the read state to the database and refreshes the list.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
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
import com.obtezo.zuoyeshenqi.afanti_1.network.LoadListItemImageTask;
import com.obtezo.zuoyeshenqi.afanti_1.network.PictureUploadTask;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ImageUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.RedPointManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ThreadPoolManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti_1.view.VView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFavoriteAdapter extends BaseAdapter {

    /**
     * Package-visible so the click listeners can start activities and open database helpers with
     * it.
     */
    Activity activity;
    /**
     * Every entry is cast to QuestionItem, and the builders also cast it to Question or Post.
     */
    private List<Object> items;
    /**
     * One FavoritePersonalityClickListener, shared by the user name and user icon of every row.
     */
    private View.OnClickListener clickListener;
    private static final String logTag = MyFavoriteAdapter.class.getName();

    /**
     * A null list becomes an empty list; otherwise the caller's list is held as is, so later
     * changes to it show after notifyDataSetChanged.
     */
    public MyFavoriteAdapter(ArrayList<Object> historyItems, Activity act) {
        if (historyItems == null) {
            items = new ArrayList<>();
        } else {
            items = historyItems;
        }
        // The subject map is static, so each new adapter puts the same nine entries again; a
        // repeated put only overwrites an identical value.
        subjectIcons.put("语文", R.drawable.subject_tag_chinese);
        subjectIcons.put("数学", R.drawable.subject_tag_math);
        subjectIcons.put("英语", R.drawable.subject_tag_english);
        subjectIcons.put("历史", R.drawable.subject_tag_history);
        subjectIcons.put("地理", R.drawable.subject_tag_geography);
        subjectIcons.put("生物", R.drawable.subject_tag_biology);
        subjectIcons.put("物理", R.drawable.subject_tag_physics);
        subjectIcons.put("政治", R.drawable.subject_tag_politic);
        subjectIcons.put("化学", R.drawable.subject_tag_chemistry);

        activity = act;
        clickListener = new FavoritePersonalityClickListener(this, activity);
    }

    /**
     * Shows the cached thumbnail, or starts a LoadListItemImageTask for it, and then makes the
     * button open the original image. When both URLs are null the click listener is removed and
     * the button image is left as it is. The cache lookup uses thumbUrl only.
     */
    @SuppressLint("NewApi")
    private void loadThumbnail(ImageButton backgroundButton, String thumbUrl, String originUrl, int position) {
        if (thumbUrl == null && originUrl == null) {
            backgroundButton.setOnClickListener(null);
        } else {
            Bitmap imageBitmap = ImageCache.getInstance().getBitmap(thumbUrl);
            if (imageBitmap == null) {
                // 加载缩略图
                LoadListItemImageTask task = new LoadListItemImageTask(backgroundButton, position);
                // From HONEYCOMB on, the task runs on the shared executor from ThreadPoolManager;
                // older releases use plain execute.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    task.executeOnExecutor(ThreadPoolManager.getInstance().getExecutor(), thumbUrl);
                } else {
                    task.execute(thumbUrl);
                }
            } else {
                backgroundButton.setImageBitmap(imageBitmap);
            }
            // 点击查看大图
            backgroundButton.setOnClickListener(new FavoriteQuestionImageClickListener(this, originUrl));
        }
    }



    private void setRedPoint(ImageView imageView, QuestionItem item2, int position) {
        // The red point is not shown per item.
    }

    /**
     * The marker is shown only for solve status 1; INVISIBLE rather than GONE keeps the marker's
     * space, so the row layout does not shift.
     */
    private void setSolvedMarker(ImageView imageView, QuestionItem item2, int position) {
        if (item2.getStatus().getSolveStatus() == 1) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Prefers the signed-in user's name, then the item's user name, then the anonymous label when
     * the login state is ANONYMOUS_USER_S. If none of these applies, the view keeps its current
     * text.
     */
    private void setUserName(TextView userName, QuestionItem item2) {
        if (UserInfo.getInstance().getName() != null) {
            userName.setText(UserInfo.getInstance().getName());
        } else if (item2.getUser().getUserName() != null) {
            userName.setText(item2.getUser().getUserName());
        } else if (LeshangxueApplication.getInstance().getLoginState() == AccountState.ANONYMOUS_USER_S) {
            userName.setText("未注册用户");
        }
    }

    /**
     * Builds grade-and-subject text: grade G with subject S gives "G S", grade alone gives "G "
     * with a trailing space, and neither hides the view. The subject's tag drawable becomes the
     * background only when the subject is a key in subjectIcons.
     */
    private void setGradeAndSubject(TextView textView, QuestionItem item2, int position) {
        String grade = item2.getGrade();
        String subject = item2.getSubject();
        StringBuilder stringBuilder = new StringBuilder();
        if (grade != null) {
            stringBuilder.append(grade);
            stringBuilder.append(" ");
        }
        if (subject != null) {
            stringBuilder.append(subject);
            if (subjectIcons.get(subject) != null) {
                textView.setBackgroundResource(subjectIcons.get(subject));
            }
        }

        if (stringBuilder.length() > 0) {
            textView.setText(new String(stringBuilder));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Marks the item at position as read by hiding its status visibility and saving it with update
     * type 5. For a Post, the linked Question is also saved when one is found, then the post
     * itself is saved. Any exception, such as a failed cast, is logged and skipped so the recount
     * still runs.
     */
    final void dismissRedPoint(int position) {
        DatabaseHelper dbHelper = DatabaseHelper.
                initialize(activity, activity.getResources().getString(R.string.db_name), UserInfo.getInstance().userID);

        try {
            if (items.get(position) instanceof Question) {
                Logger.logVerbose(logTag, "dismissing red point of question");
                Question q = (Question) items.get(position);
                q.getQuestionStatus().setVisibility(View.INVISIBLE);
                dbHelper.updateQuestionByType(q, 5);
            } else if (items.get(position) instanceof Post) {
                Post p = (Post) items.get(position);
                p.getPostStatus().setVisibility(View.INVISIBLE);
                Question q = QuestionListManager.getInstance().findQuestionByPost(p, activity);
                if (q != null) {
                    dbHelper.updateQuestionByType(q, 5);
                }
                dbHelper.updatePostStatus(p, q, 5);
            }

        } catch (Exception e) {
            Logger.logVerbose(logTag, "class casting exception? error: " + e.toString());
        }

        // The unread count is read from the database before it is closed, so the question-history
        // red point matches the stored state.
        RedPointManager.getInstance().getNode("LITTLE_POINT_QUESTION_HISTORY").setRedCount(dbHelper.countUnreadItems());

        dbHelper.closeDatabase();
        // Redraws so the visible rows pick up the changed status.
        notifyDataSetChanged();
    }

    /**
     * Binds the answered-question layout; the item must be both a QuestionItem and a Question.
     * Name and icon listeners are set once at inflation because they are the same for every row.
     */
    private View buildSuccessView(int position, View convertView) {
        SuccessViewHolder holder;

        ///////////////////////////////////////////// get view holder 获取view黑科技
        if (convertView == null) {
            holder = new SuccessViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_question_history_success, null);

            holder.backgroundButton = (Button) convertView.findViewById(R.id.btnItemQuestionHistorySuccessBackground);
            holder.gradeAndSubject = (TextView) convertView.findViewById(R.id.tvItemQuestionHistorySuccessGradeAndSubject);
            holder.content = (TextView) convertView.findViewById(R.id.tvItemQuestionHistorySuccessContent);
            holder.time = (TextView) convertView.findViewById(R.id.tvItemQuestionHistorySuccessTime);
            VView userIcon = holder.userIcon = (VView) convertView.findViewById(R.id.imbItemQuestionHistorySuccessUserIcon);
            TextView userName = holder.userName = (TextView) convertView.findViewById(R.id.tvItemQuestionHistorySuccessUserName);
            holder.questionThumb = (ImageButton) convertView.findViewById(R.id.imbItemQuestionHistorySuccessQuestionThumb);
            holder.solvedMarker = (ImageView) convertView.findViewById(R.id.ivItemQuestionHistorySuccessSolvedMarker);
            holder.redPoint = (ImageView) convertView.findViewById(R.id.ivItemQuestionHistorySuccessRedPoint);

            userName.setOnClickListener(clickListener);
            userIcon.setOnClickListener(clickListener);

            convertView.setTag(holder);
        } else {
            // The cast holds only when the recycled row was inflated from this layout, which
            // relies on getItemViewType giving status 1 its own type.
            holder = (SuccessViewHolder) convertView.getTag();
        }

        QuestionItem item2 = (QuestionItem) items.get(position);
        Question question = (Question) items.get(position);

        // Set on every bind because the listener captures this row's item and position.
        holder.backgroundButton.setOnClickListener(new FavoriteQuestionClickListener(this, item2, position));

        // The icon and certify flag come from the signed-in user for every row, not from the item.
        ImageUtils.loadVIcon(holder.userIcon, UserInfo.getInstance().iconURL, position, UserInfo.getInstance().getCertify());
        setUserName(holder.userName, item2);
        if (question.getAbstractText() != null) {
            holder.content.setText(question.getAbstractText());
        }
        holder.time.setText(item2.getDisplayTime());
        String thumbUrl = question.getImageThumbUrl();
        String originUrl = question.getImageUrl();
        loadThumbnail(holder.questionThumb, thumbUrl, originUrl, position);
        setGradeAndSubject(holder.gradeAndSubject, item2, position);
        setSolvedMarker(holder.solvedMarker, item2, position);
        setRedPoint(holder.redPoint, item2, position);

        return convertView;
    }

    /**
     * Binds the post layout used for items with status 4 or higher and askable type 2. If the item
     * is not a Post, the cast failure is logged and the answered layout is built instead.
     */
    private View buildPostView(int position, View convertView) {
        Post post;
        try {
            post = (Post) items.get(position);
        } catch (ClassCastException e) {
            Logger.logVerbose(logTag, "This should not happen! error: " + e.toString());
            return buildSuccessView(position, convertView);
        }
        QuestionItem item2 = (QuestionItem) items.get(position);
        FavoritePostViewHolder holder;

        ///////////////////////////////////////////// get view holder 获取view黑科技
        if (convertView == null) {
            holder = new FavoritePostViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_question_history_post, null);
            holder.backgroundButton = (Button) convertView.findViewById(R.id.btnItemQuestionHistoryPostBackground);
            VView userIcon = holder.userIcon = (VView) convertView.findViewById(R.id.imbItemQuestionHistoryPostUserIcon);
            holder.questionThumb = (ImageButton) convertView.findViewById(R.id.imbItemQuestionHistoryPostQuestionThumb);

            holder.bonus = (TextView) convertView.findViewById(R.id.tvItemQuestionHistoryPostBonus);
            holder.replyCount = (TextView) convertView.findViewById(R.id.tvItemQuestionHistoryPostReplyCount);

            holder.gradeAndSubject = (TextView) convertView.findViewById(R.id.tvItemQuestionHistoryPostGradeAndSubject);
            holder.description = (TextView) convertView.findViewById(R.id.tvItemQuestionHistoryPostDescription);
            holder.time = (TextView) convertView.findViewById(R.id.tvItemQuestionHistoryPostTime);

            TextView userName = holder.userName = (TextView) convertView.findViewById(R.id.tvItemQuestionHistoryPostUserName);
            holder.solvedMarker = (ImageView) convertView.findViewById(R.id.ivItemQuestionHistoryPostSolvedMarker);
            holder.redPoint = (ImageView) convertView.findViewById(R.id.ivItemQuestionHistoryPostRedPoint);

            userName.setOnClickListener(clickListener);
            userIcon.setOnClickListener(clickListener);

            convertView.setTag(holder);
        } else {
            holder = (FavoritePostViewHolder) convertView.getTag();
        }

        // Set on every bind because the listener captures this row's item, position and Post.
        holder.backgroundButton.setOnClickListener(new FavoritePostClickListener(this, item2, position, post));

        ImageUtils.loadVIcon(holder.userIcon, UserInfo.getInstance().iconURL, position, UserInfo.getInstance().getCertify());
        setUserName(holder.userName, item2);
        holder.time.setText(item2.getDisplayTime());

        String thumbUrl = post.getQuestionThumbUrl();
        String originUrl = post.getPhotoUrl();
        loadThumbnail(holder.questionThumb, thumbUrl, originUrl, position);

        setGradeAndSubject(holder.gradeAndSubject, item2, position);
        setSolvedMarker(holder.solvedMarker, item2, position);
        setRedPoint(holder.redPoint, item2, position);

        holder.description.setText(post.getQuestionInformation());
        // Appending an empty string produces a String, so setText(CharSequence) is used rather
        // than the int overload that takes a resource id.
        holder.bonus.setText(post.getRewards() + "");
        holder.replyCount.setText(post.getReplysCount() + "");
        return convertView;
    }

    /**
     * Binds the status layout for every item that is neither answered nor a post row. Items that
     * are not Questions keep null image URLs, so loadThumbnail removes the thumbnail's click
     * handler.
     */
    private View buildStatusView(int position, View convertView) {
        FavoriteStatusViewHolder holder;

        ///////////////////////////////////////////// get view holder 获取view黑科技
        if (convertView == null) {
            holder = new FavoriteStatusViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_question_history_status, null);
            holder.backgroundButton = (Button) convertView.findViewById(R.id.btnItemQuestionHistoryStatusBackground);
            holder.statusText = (TextView) convertView.findViewById(R.id.tvItemQuestionHistoryStatusStatusText);
            holder.optionsText = (TextView) convertView.findViewById(R.id.tvItemQuestionHistoryStatusOptionsText);
            holder.searchingProgress = (ProgressBar) convertView.findViewById(R.id.pbItemQuestionHistoryStatusSearching);
            holder.uploadingProgress = (ProgressBar) convertView.findViewById(R.id.pbItemQuestionHistoryStatusUploading);
            holder.time = (TextView) convertView.findViewById(R.id.tvItemQuestionHistoryStatusTime);
            holder.questionThumb = (ImageButton) convertView.findViewById(R.id.imbItemQuestionHistoryStatusQuestionThumb);
            VView iconButton = holder.userIcon = (VView) convertView.findViewById(R.id.imbItemQuestionHistoryStatusUserIcon);
            TextView userName = holder.userName = (TextView) convertView.findViewById(R.id.tvItemQuestionHistoryStatusUserName);
            holder.failureMarker = (ImageView) convertView.findViewById(R.id.ivItemQuestionHistoryStatusFailure);
            holder.redPoint = (ImageView) convertView.findViewById(R.id.ivItemQuestionHistoryStatusRedPoint);

            userName.setOnClickListener(clickListener);
            iconButton.setOnClickListener(clickListener);
            convertView.setTag(holder);
        } else {
            holder = (FavoriteStatusViewHolder) convertView.getTag();
        }
        QuestionItem item2 = (QuestionItem) items.get(position);

        String thumbUrl = null;
        String originUrl = null;
        try {
            Question question = (Question) items.get(position);
            thumbUrl = question.getImageThumbUrl();
            originUrl = question.getImageUrl();
        } catch (Exception e) {
            Logger.logVerbose(logTag, "getting status view , error: " + e.toString());
        }


        ImageUtils.loadVIcon(holder.userIcon, UserInfo.getInstance().iconURL, position, UserInfo.getInstance().getCertify());
        loadThumbnail(holder.questionThumb, thumbUrl, originUrl, position);
        setUserName(holder.userName, item2);
        setRedPoint(holder.redPoint, item2, position);

        //set status text

        QuestionItemStatus status = item2.getStatus();
        holder.statusText.setText(status.statusText);

        //put time here

        holder.time.setText(item2.getDisplayTime());

        // Statuses -1 and 2 count as failures: the status's options text and the failure marker
        // are shown. For every other status both are GONE.
        if (status.questionStatus == -1 || status.questionStatus == 2) {
            holder.optionsText.setVisibility(View.VISIBLE);
            holder.failureMarker.setVisibility(View.VISIBLE);
            holder.optionsText.setText(item2.getStatus().optionsText);
        } else {
            holder.failureMarker.setVisibility(View.GONE);
            holder.optionsText.setVisibility(View.GONE);
        }

        // For -2, the running upload is looked up in QuestionCache by question text. Its current
        // progress is copied into the bar, and the task is given this bar so it can keep it
        // updated. With no registered task, the bar is shown without setting its progress.
        if (status.questionStatus == -2) {
            // 已发送的图片正在上传，设置这个item的进度条的进度
            holder.uploadingProgress.setVisibility(View.VISIBLE);
            PictureUploadTask task = QuestionCache.uploadingQuestionMap.get(((Question) (items.get(position))).getQuestionText());
            if (task != null) {
                holder.uploadingProgress.setProgress(task.getProgress());
                task.setProgressBar(holder.uploadingProgress);
            }
        } else {
            holder.uploadingProgress.setVisibility(View.INVISIBLE);
        }
        if (status.questionStatus == 0) {
            holder.searchingProgress.setVisibility(View.VISIBLE);
        } else {
            holder.searchingProgress.setVisibility(View.GONE);
        }

        // Set on every bind because the listener captures this row's item and position.
        holder.backgroundButton.setOnClickListener(new FavoriteStatusClickListener(this, item2, position));
        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions serve as ids, so an item's id changes when items before it are added or
        // removed.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps status 1 to type 0, status 4 or higher to type 1, and everything else to type 2,
        // staying within the three types that getViewTypeCount declares; for example, status -1
        // gives 2 and status 5 gives 1.
        QuestionItem item2 = (QuestionItem) items.get(position);
        return item2.getStatus().questionStatus == 1 ? 0 : ((
                item2.getStatus().questionStatus >= 4 ?
                        1 : 2));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 一把ListView的黑魔法，在可见范围内循环使用View，而不重新加载
        QuestionItem item2 = (QuestionItem) items.get(position);
        // Uses the same status code as getItemViewType. For example, status 1 goes to
        // buildSuccessView and status 4 with askable type 2 goes to buildPostView. Status 4 with
        // any other askable type, like status 0, goes to buildStatusView.
        return item2.getStatus().questionStatus == 1 ? buildSuccessView(position, convertView) :
                (item2.getStatus().questionStatus >= 4 && item2.getAskableType() == 2) ?
                        buildPostView(position, convertView) : buildStatusView(position, convertView);
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values that getItemViewType returns.
        return 3;
    }

    /**
     * Maps each subject name to its tag drawable; the constructor fills it and setGradeAndSubject
     * reads it.
     */
    private static final Map<String, Integer> subjectIcons = new HashMap<>();

}
