/*
 * Turns a list of posts into list rows for an activity, choosing per post between a full post row
 * and a compact stick row when stick rows are enabled. getView, getItemViewType and
 * getViewTypeCount apply the same rule, so the list only recycles a view into a row of the same
 * layout. Post rows fill user details, time, a thumbnail from cache or an async load, a grade and
 * subject tag, a description with clickable spans, rewards, reply count and a solved marker. The
 * click listeners in this package read the package-private activity, posts and filtered fields,
 * and SquarePostClickListener also calls hidePost and changes a post's status.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.QuestionListManager;
import com.obtezo.zuoyeshenqi.afanti_1.cache.ImageCache;
import com.obtezo.zuoyeshenqi.afanti_1.network.LoadListItemImageTask;
import com.obtezo.zuoyeshenqi.afanti_1.utils.BitmapDecodeTask;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ClickableSpanTouchListener;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ImageUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.PersonalityClickListener;
import com.obtezo.zuoyeshenqi.afanti_1.utils.SpannableReferredString;
import com.obtezo.zuoyeshenqi.afanti_1.utils.TimeUtil;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti_1.view.CertifyType;
import com.obtezo.zuoyeshenqi.afanti_1.view.VView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionSquareAdapter extends BaseAdapter {
    /**
     * Package-private so the click listeners can start activities from it and read posts at click
     * time; posts is the caller's list itself, as the constructor only assigns it.
     */
    Activity activity;
    List<Post> posts;
    boolean filtered;
    private boolean stickEnabled = true;
    private boolean highlighted = false;
    private boolean redPointEnabled;
    /**
     * Static, so shared by every adapter; each constructor call puts the same subject-to-drawable
     * pairs again, which leaves the map unchanged after the first call.
     */
    private static final Map<String, Integer> subjectTagDrawables = new HashMap<String, Integer>();

    public QuestionSquareAdapter(ArrayList<Post> posts, Activity activity) {
        this.posts = posts;
        this.activity = activity;
        this.redPointEnabled = false;
        subjectTagDrawables.put("语文", R.drawable.subject_tag_chinese);
        subjectTagDrawables.put("数学", R.drawable.subject_tag_math);
        subjectTagDrawables.put("英语", R.drawable.subject_tag_english);
        subjectTagDrawables.put("历史", R.drawable.subject_tag_history);
        subjectTagDrawables.put("地理", R.drawable.subject_tag_geography);
        subjectTagDrawables.put("生物", R.drawable.subject_tag_biology);
        subjectTagDrawables.put("物理", R.drawable.subject_tag_physics);
        subjectTagDrawables.put("政治", R.drawable.subject_tag_politic);
        subjectTagDrawables.put("化学", R.drawable.subject_tag_chemistry);
    }

    /**
     * Persists the read state of a post: opens the database named by the db_name resource for the
     * current user, stores INVISIBLE as the reply visibility of postId, then closes the database.
     */
    void hidePost(int postId) {
        DatabaseHelper dbHelper = DatabaseHelper.initialize(activity, activity.getResources().getString(R.string.db_name), UserInfo.getInstance().userID);
        dbHelper.updateReplyVisibility(postId, View.INVISIBLE);
        dbHelper.closeDatabase();
    }

    private View getStickView(int position, View convertView) {
        StickViewHolder holder;

        if (convertView == null) {
            holder = new StickViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_question_history_stick, null);
            holder.stickBackground = (Button) convertView.findViewById(R.id.btnItemQuestionHistoryStickBackground);
            holder.stickImage = (ImageView) convertView.findViewById(R.id.imageStick);
            holder.stickText = (TextView) convertView.findViewById(R.id.textStick);
            convertView.setTag(holder);
        } else {
            holder = (StickViewHolder) convertView.getTag();
        }

        // Rebinds the listener on every call, since a recycled row may now show a different
        // position.
        holder.stickBackground.setOnClickListener(new DiscussBoardClickListener(QuestionSquareAdapter.this, position));

        String stickText = posts.get(position).getQuestionInformation();
        // A post with no text gets an empty string, so a recycled row does not keep the previous
        // post's text.
        if (stickText != null) {
            holder.stickText.setText(stickText);
        } else {
            holder.stickText.setText("");
        }
        return convertView;
    }

    /**
     * Binds a full post row; url stays null unless the thumbnail comes from a locally found
     * question, and that value goes to the thumbnail's click listener.
     */
    public View getPostView(int position, View convertView) {
        String url = null;
        SquarePostViewHolder holder;

        // Child views are found once when the row is inflated and kept in the holder stored as its
        // tag.
        if (convertView == null) {
            holder = new SquarePostViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_question_history_post, null);

            holder.background = (Button) convertView.findViewById(R.id.btnItemQuestionHistoryPostBackground);
            holder.userIcon = (VView) convertView.findViewById(R.id.imbItemQuestionHistoryPostUserIcon);
            holder.thumb = (ImageButton) convertView.findViewById(R.id.imbItemQuestionHistoryPostQuestionThumb);
            holder.userName = (TextView) convertView.findViewById(R.id.tvItemQuestionHistoryPostUserName);
            holder.time = (TextView) convertView.findViewById(R.id.tvItemQuestionHistoryPostTime);
            holder.gradeAndSubject = (TextView) convertView.findViewById(R.id.tvItemQuestionHistoryPostGradeAndSubject);
            holder.description = (TextView) convertView.findViewById(R.id.tvItemQuestionHistoryPostDescription);
            holder.bonus = (TextView) convertView.findViewById(R.id.tvItemQuestionHistoryPostBonus);
            holder.replyCount = (TextView) convertView.findViewById(R.id.tvItemQuestionHistoryPostReplyCount);
            holder.redPoint = (ImageView) convertView.findViewById(R.id.ivItemQuestionHistoryPostRedPoint);
            holder.solvedMarker = (ImageView) convertView.findViewById(R.id.ivItemQuestionHistoryPostSolvedMarker);

            //Make description's ClickableSpan clickable
            holder.description.setMovementMethod(LinkMovementMethod.getInstance());
            holder.description.setOnTouchListener(new ClickableSpanTouchListener());


            convertView.setTag(holder);
        } else {
            holder = (SquarePostViewHolder) convertView.getTag();
        }

        Post post = posts.get(position);
        Logger.logDebug("adapter", "username: " + post.getUser().getUserName() + " time: " + post.getSubmitTime() + " grade: " + post.getGrade());

        holder.userName.setText(posts.get(position).getUser().getUserName());

        // A positive submit time is shown relative to now; zero or a negative value falls back to
        // the preformatted square time string.
        if (posts.get(position).getSubmitTime() > 0) {
            holder.time.setText(TimeUtil.formatRelativeTime(posts.get(position).getSubmitTime()));
        } else {
            holder.time.setText(posts.get(position).getQuestionSquareTime());
        }
        Logger.logDebug("questionSquareListAdapter", "time: "+posts.get(position).getSubmitTime());

        holder.background.setOnClickListener(new SquarePostClickListener(QuestionSquareAdapter.this, position));

        // When enabled, the red point follows the visibility stored in the post status.
        // SquarePostClickListener sets that to GONE once the post is opened.
        if (redPointEnabled) {
            holder.redPoint.setVisibility(posts.get(position).getPostStatus().getVisibility());
        } else {
            holder.redPoint.setVisibility(View.INVISIBLE);
        }

        // A post with a thumbnail URL shows the cached bitmap or clears the image and starts
        // LoadListItemImageTask; otherwise the matching local question's text is used as an image
        // path and decoded with BitmapDecodeTask. Clearing first keeps a recycled row from showing
        // another post's image while loading.
        String url2 = posts.get(position).getQuestionThumbUrl();
        if (url2 != null) {
            Bitmap b = ImageCache.getInstance().getBitmap(url2);
            if (b == null) {
                holder.thumb.setImageBitmap(null);
                new LoadListItemImageTask(holder.thumb, position).execute(url2);
            } else {
                holder.thumb.setImageBitmap(b);
            }
        } else {
            Question question = QuestionListManager.getInstance().findQuestionByPost(posts.get(position), activity);
            if (question == null) {
                holder.thumb.setImageBitmap(null);
            } else {
                url = question.getQuestionText();
                holder.thumb.setImageBitmap(null);
                if (url != null) {
                    Bitmap b = ImageCache.getInstance().getBitmap(url);
                    if (b == null) {
                        holder.thumb.setImageBitmap(null);
                        new BitmapDecodeTask(holder.thumb, position, activity).execute(url);
                    } else {
                        holder.thumb.setImageBitmap(b);
                    }
                }
            }
        }
        String iconUrl = posts.get(position).getUser().getIconUrl();
        CertifyType certify = posts.get(position).getUser().getCertify();

        holder.userIcon.setTag(position);
        ImageUtils.loadVIcon(holder.userIcon, iconUrl, position, certify);


        // One listener serves both the icon and the name, so both clicks act on the same user.
        PersonalityClickListener bl = new PersonalityClickListener(posts.get(position).getUser(), activity);
        holder.userIcon.setOnClickListener(bl);
        holder.userName.setOnClickListener(bl);

        // Receives url as set above, so it is null when the post has its own thumbnail URL or when
        // no local question or question text is found.
        holder.thumb.setOnClickListener(new SquareQuestionImageClickListener(QuestionSquareAdapter.this, url, position));

        // With grade and subject both present, they are joined by a space and get the subject's
        // tag drawable, e.g. 数学 gets subject_tag_math, or a green 0xFF44B066 background for a
        // subject not in the map. Otherwise a fixed default label with the same green is shown.
        if (posts.get(position).getGrade() != null && posts.get(position).getSubject() != null) {
            holder.gradeAndSubject.setText(posts.get(position).getGrade() + " " + posts.get(position).getSubject());
            Integer tagDrawable = subjectTagDrawables.get(posts.get(position).getSubject());
            if (tagDrawable != null) {
                holder.gradeAndSubject.setBackgroundResource(tagDrawable);
            } else {
                holder.gradeAndSubject.setBackgroundColor(0xFF44B066);
            }
        } else {
            holder.gradeAndSubject.setText("初中");
            holder.gradeAndSubject.setBackgroundColor(0xFF44B066);
        }


        String text = posts.get(position).getQuestionInformation();
        // Built from the post text and the post's referred friends; its spannable is what the
        // movement method and touch listener set on inflation act on.
        SpannableReferredString spannableReferredString = new SpannableReferredString(text, post.getReferedFriends(), activity);
        holder.description.setText(spannableReferredString.getSpannable());

        // Concatenating with an empty string makes a String, so setText receives text rather than
        // a number that its int overload would take as a resource id.
        holder.bonus.setText("" + posts.get(position).getRewards());
        holder.replyCount.setText("" + posts.get(position).getReplysCount());

        Logger.logInfo("into person activity: *** ", "" + posts.get(position).getPostStatus());

        // Either status field equal to 1 marks the post solved; otherwise the marker is GONE and
        // takes no space.
        if (post.getPostStatus().getSolveStatus() == 1 || post.getResolveStatus() == 1) {
            holder.solvedMarker.setVisibility(View.VISIBLE);
        } else {
            holder.solvedMarker.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Decides whether non-zero post types get the stick layout; getViewTypeCount reads it too, and
     * ListView asks for that count when the adapter is set.
     */
    public void setStickEnabled(boolean stickEnabled) {
        this.stickEnabled = stickEnabled;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * Off by default, so red points stay hidden until this is enabled.
     */
    public void setRedPointEnabled(boolean redPointEnabled) {
        this.redPointEnabled = redPointEnabled;
    }

    /**
     * Passed on by both the post and stick click listeners as the FLAG_FILTERED extra.
     */
    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public Object getItem(int position) {
        return posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever the list order changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Must match getView: with stick rows off every row is type 0 and getViewTypeCount is 1;
        // with them on, post type 0 gives type 0 and any other type gives 1, below the count of 2.
        if (!stickEnabled) {
            return 0;
        }
        // post type 0 is a regular post, any other type uses the stick layout
        if (posts.get(position).getPostType() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (stickEnabled) {
            if (posts.get(position).getPostType() == 0) {
                return getPostView(position, convertView);
            } else {
                return getStickView(position, convertView);
            }
        } else {
            return getPostView(position, convertView);
        }

    }

    @Override
    public int getViewTypeCount() {
        return stickEnabled ? 2 : 1;
    }


}
