/*
 * Feeds a ListView with one question post followed by its replies: row 0 is the question header
 * and row n is reply n − 1. getView picks a builder by row, and a reply row uses the picture or
 * the text layout depending on whether its first thumbnail URL is non-empty, the same test
 * getItemViewType makes, so a recycled view always carries the matching holder in its tag. Each
 * row's listeners keep the adapter and a zero-based reply index, and call back into acceptAnswer
 * and showReplyInput through the shared post, replies, activity and replyIndex fields.
 * acceptAnswer changes the shared state and then calls notifyDataSetChanged, which rebinds every
 * row.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.BaseActivity;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Comment;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.QuestionListManager;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti_1.cache.ImageCache;
import com.obtezo.zuoyeshenqi.afanti_1.network.AcceptUserAnswerTask;
import com.obtezo.zuoyeshenqi.afanti_1.network.LoadListItemImageTask;
import com.obtezo.zuoyeshenqi.afanti_1.utils.BitmapDecodeTask;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ImageUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.PersonalityClickListener;
import com.obtezo.zuoyeshenqi.afanti_1.utils.SpannableReferredString;
import com.obtezo.zuoyeshenqi.afanti_1.utils.TimeUtil;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti_1.view.AcceptStatusImageView;
import com.obtezo.zuoyeshenqi.afanti_1.view.CertifyType;
import com.obtezo.zuoyeshenqi.afanti_1.view.VView;

import java.util.ArrayList;
import java.util.List;

public class QuestionDiscusBoardAdapter extends BaseAdapter {

    /**
     * The question shown in row 0; its solve status decides whether accept buttons show and
     * whether the accept listeners act.
     */
    Post post;
    /**
     * Replies in display order; reply i is drawn at list row i + 1, and status 1 marks an accepted
     * reply.
     */
    List<Comment> replies;
    BaseActivity activity;
    /**
     * Starting from zero.
     */
    int replyIndex;
    /**
     * The previous replyIndex, saved by setReplyIndex only when that previous value was not -1.
     */
    private int pendingIndex;
    /**
     * Input box outside the list; showReplyInput focuses it and sets its hint to the reply target.
     */
    private EditText replyInput;

    public QuestionDiscusBoardAdapter(Post post, ArrayList<Comment> replies,
                                      EditText replyInput, BaseActivity activity) {
        this.post = post;
        this.replies = replies;
        this.replyInput = replyInput;
        this.activity = activity;
        // Both indexes start at -1, meaning no reply is targeted, so the first hint addresses the
        // question itself.
        initIndexes();
    }

    private void initIndexes() {
        replyIndex = -1;
        pendingIndex = -1;
    }

    private void setPendingIndex(int pendingIndex) {
        // A value of -1 is ignored, so pendingIndex keeps the last real reply target.
        if (pendingIndex != -1) this.pendingIndex = pendingIndex;
    }

    /**
     * Restores the default label and enabled state, because a recycled button may have been
     * disabled or relabeled while bound to another row.
     */
    private void resetAcceptButton(Button acceptButton) {
        acceptButton.setText("采纳");
        acceptButton.setEnabled(true);
    }

    /**
     * The header is inflated anew on every call and ignores convertView, so its widgets start from
     * the layout defaults each time.
     */
    private View createQuestionHeaderView() {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.item_question_discus_board_question, null);

        ImageButton thumb = (ImageButton) view.findViewById(R.id.imbItemQuestionDiscusBoardQuestionThumb);
        VView userIcon = (VView) view.findViewById(R.id.imbItemQuestionDiscusBoardQuestionUserIcon);
        TextView userName = (TextView) view.findViewById(R.id.tvItemQuestionDiscusBoardQuestionUserName);
        TextView bonus = (TextView) view.findViewById(R.id.tvItemQuestionDiscusBoardQuestionBonus);
        TextView postTime = (TextView) view.findViewById(R.id.tvItemQuestionDiscusBoardQuestionPostTime);
        TextView gradeAndSubject = (TextView) view.findViewById(R.id.tvItemQuestionDiscusBoardQuestionGradeAndSubject);
        TextView contentText = (TextView) view.findViewById(R.id.tvItemQuestionDiscusBoardQuestionContentText);
        AcceptStatusImageView acceptStatusIconNail = (AcceptStatusImageView) view.findViewById(R.id.ivItemQuestionDiscusBoardQuestionAcceptStatusIconNail);

        userName.setText(post.getUser().getUserName());
        bonus.setText(post.getRewards() + "");
        // A submit time above zero is formatted as a relative time; otherwise the ready-made
        // square time string is shown as it is.
        if (post.getSubmitTime() > 0) {
            postTime.setText(TimeUtil.formatRelativeTime(post.getSubmitTime()));
        } else {
            postTime.setText(post.getQuestionSquareTime());
        }

        // Grade and subject are shown only when both are present; if either is null, the fixed
        // fallback label is shown instead.
        if (post.getGrade() != null && post.getSubject() != null) {
            gradeAndSubject.setText(post.getGrade() + " " + post.getSubject());
        } else {
            gradeAndSubject.setText("初中");
        }

        // The nail appears only when the first reply is accepted; the fresh view needs no reset in
        // the other case.
        if (replies.size() > 0 && replies.get(0).getStatus() == 1) {
            acceptStatusIconNail.setVisibility(View.VISIBLE);
        }

        if (post.getQuestionInformation() != null) {
            // The link movement method lets the clickable spans built by SpannableReferredString
            // receive taps.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            contentText.setText(new SpannableReferredString(post.getQuestionInformation(),
                    post.getReferedFriends(), activity).getSpannable());
        }
        String photoUrl = post.getPhotoUrl();
        // There are two image sources: a server photo URL is taken from the cache or else loaded
        // by LoadListItemImageTask; without one, the image path stored in the locally found
        // Question is decoded by BitmapDecodeTask, after the thumb is cleared.
        if (photoUrl != null) {
            Bitmap b = ImageCache.getInstance().getBitmap(photoUrl);
            if (b != null) {
                thumb.setImageBitmap(b);
            } else {
                new LoadListItemImageTask(thumb, 0).execute(photoUrl);
            }
        } else {
            String imageUrl = null;
            Question q = QuestionListManager.getInstance().findQuestionByPost(post, activity);
            if (q != null) {
                imageUrl = q.getQuestionText();
            }
            if (imageUrl != null) {
                Bitmap b = ImageCache.getInstance().getBitmap(imageUrl);
                if (b != null) {
                    thumb.setImageBitmap(b);
                } else {
                    thumb.setImageBitmap(null);
                    new BitmapDecodeTask(thumb, activity).execute(imageUrl);
                }
            }
        }
        thumb.setOnClickListener(new BoardQuestionImageClickListener(this));
        userIcon.setOnClickListener(new NoopClickListener(this));

        // One listener is shared, so both the icon and the name open the post author's profile.
        PersonalityClickListener linkToUserPersonality = new PersonalityClickListener(post.getUser(), activity);
        userIcon.setOnClickListener(linkToUserPersonality);
        userName.setOnClickListener(linkToUserPersonality);
        // The header passes position 0 as the icon tag.
        bindUserIcon(userIcon, post.getUser().getIconUrl(), 0, post.getUser().getCertify());
        return view;
    }

    /**
     * Tags both the VView and its inner icon button with the position, and passes the same
     * position to ImageUtils.loadVIcon.
     */
    private void bindUserIcon(VView userIcon, String userIconUrl, int position, CertifyType type) {
        userIcon.setTag(position);
        userIcon.getIbIcon().setTag(position);
        ImageUtils.loadVIcon(userIcon, userIconUrl, position, type);
    }

    /**
     * position is the zero-based reply index, not the list row. A recycled convertView is always a
     * picture row here, because getItemViewType returns 2 by the same thumbnail test, so the tag
     * cast holds.
     */
    private View bindReplyWithPictureView(View convertView, int position) {
        final PictureViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (PictureViewHolder) convertView.getTag();
        } else {
            viewHolder = new PictureViewHolder();
            convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.item_question_discus_board_with_picture, null);
            viewHolder.userIcon = (VView) convertView.findViewById(R.id.imbItemQuestionDiscusBoardWithPictureUserIcon);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.tvItemQuestionDiscusBoardWithPictureUserName);
            viewHolder.postTime = (TextView) convertView.findViewById(R.id.tvItemQuestionDiscusBoardWithPicturePostTime);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.tvItemQuestionDiscusBoardWithPictureContentText);

            viewHolder.thumbnail = (ImageButton) convertView.findViewById(R.id.imbItemQuestionDiscusBoardWithPictureQuestionThumbnail);
            viewHolder.acceptStatusIconNail = (ImageView) convertView.findViewById(R.id.ivItemQuestionDiscusBoardWithPictureAcceptStatusIconNail);
            viewHolder.acceptStatusIcon = (ImageView) convertView.findViewById(R.id.ivItemQuestionDiscusBoardWithPictureAcceptStatusIcon);
            viewHolder.acceptButton = (Button) convertView.findViewById(R.id.btnItemQuestionDiscusBoardWithPictureAccept);
            viewHolder.replyButton = (Button) convertView.findViewById(R.id.btnItemQuestionDiscusBoardWithPictureReply);

            viewHolder.replyTo = (TextView) convertView.findViewById(R.id.tvItemQuestionDiscusBoardWithPictureReplyTo);
            viewHolder.replyUserName = (TextView) convertView.findViewById(R.id.tvItemQuestionDiscusBoardWithPictureReplyUserName);

            convertView.setTag(viewHolder);
        }

        User cmtUser = replies.get(position).getUser();
        viewHolder.userName.setText(cmtUser.getUserName());
        viewHolder.postTime.setText(replies.get(position).getTime());
        User replyUser = replies.get(position).getReplyUser();
        // The reply-to label and name are hidden when there is no target user or its name is
        // blank. Both visibilities are set on every bind because a recycled row may carry the
        // other state.
        if (replyUser == null || replyUser.getUserName() == null || replyUser.getUserName().equals("")) {
            viewHolder.replyTo.setVisibility(View.GONE);
            viewHolder.replyUserName.setVisibility(View.GONE);
        } else {
            viewHolder.replyTo.setVisibility(View.VISIBLE);
            viewHolder.replyUserName.setVisibility(View.VISIBLE);
            viewHolder.replyUserName.setText(replyUser.getUserName());
        }
        // Null content becomes empty text, so the visibility check below hides the text view.
        if (replies.get(position).getContent() != null) {
            viewHolder.contentText.setText(replies.get(position).getContent());
        } else {
            viewHolder.contentText.setText("");
        }
        if (viewHolder.contentText.getText().equals("")) {
            viewHolder.contentText.setVisibility(View.GONE);
        } else {
            viewHolder.contentText.setVisibility(View.VISIBLE);
        }
        String thumbnailUrl = replies.get(position).getFirstThumbnailUrl();
        if (thumbnailUrl != null) {
            Bitmap b = ImageCache.getInstance().getBitmap(thumbnailUrl);
            if (b != null) {
                viewHolder.thumbnail.setImageBitmap(b);
            } else {
                // The number passed is position + 1, so reply 0 passes 1, while the header's own
                // call passes 0.
                new LoadListItemImageTask(viewHolder.thumbnail, position + 1).
                        execute(thumbnailUrl);
            }
        }
        // New listeners are made on each bind so that a recycled row never keeps the previous
        // row's index.
        viewHolder.thumbnail.setOnClickListener(new ThumbnailClickListener(this, thumbnailUrl,
                position));
        // The button state is set before its listener is attached; the listener itself checks the
        // solve status again at click time.
        updateAcceptButton(viewHolder.acceptButton, position);
        viewHolder.acceptButton.setOnClickListener(new AcceptWithPictureListener(this, position));
        viewHolder.replyButton.setOnClickListener(new ReplyWithPictureListener(this, position));
        updateAcceptStatusIcon(viewHolder.acceptStatusIcon, viewHolder.acceptStatusIconNail,
                position);

        PersonalityClickListener linkToUserPersonality = new PersonalityClickListener(cmtUser, activity);
        PersonalityClickListener linkToReplyUserPersonality = new PersonalityClickListener(replyUser, activity);
        viewHolder.userIcon.setOnClickListener(linkToUserPersonality);
        viewHolder.userName.setOnClickListener(linkToUserPersonality);
        viewHolder.replyUserName.setOnClickListener(linkToReplyUserPersonality);
        bindUserIcon(viewHolder.userIcon, cmtUser.getIconUrl(), position, cmtUser.getCertify());

        return convertView;
    }

    /**
     * Accept this answer. Update UI. Send to server the news.
     */
    final void acceptAnswer(int index) {
        // An index of -1 is logged and rejected before any state changes.
        if (index == -1) {
            Logger.logVerbose("QuestionDiscusBoardAdapter", "accepting index is -1. How can this happen?");
            return;
        }
        // Local state changes first, so notifyDataSetChanged below rebinds every row with the post
        // solved: updateAcceptButton then hides all accept buttons, and updateAcceptStatusIcon
        // shows this reply's icon.
        replies.get(index).setStatus(1);
        if (post != null) {
            post.getPostStatus().markThisQuestionAsSolved();
        }
        // The server call runs in AcceptUserAnswerTask; the list updates at once without waiting
        // for its result.
        postAcceptance(index);
        notifyDataSetChanged();
    }

    private void updateAcceptButton(Button acceptButton2, int index) {
        // The button is visible only to the post's author. Checks run in order: reset, then the
        // solved state overrides, then own replies are hidden. For example, the author viewing
        // another user's reply on an unsolved post gets a visible, enabled button, while the
        // author's own reply gets a hidden, disabled one.
        if (post.getUser().getUserId() != UserInfo.getInstance().userID) {
            acceptButton2.setVisibility(View.INVISIBLE);
        } else {
            acceptButton2.setVisibility(View.VISIBLE);
        }
        resetAcceptButton(acceptButton2);
        if (post.getPostStatus().getSolveStatus() == 1) {
            markAccepted(acceptButton2);
        } else if (replies == null || replies.get(index).getUser().getUserId() == UserInfo.getInstance().userID) {
            hideAcceptButton(acceptButton2, true);
        }
    }

    /**
     * An accepted state means disabled, invisible, and labeled as accepted.
     */
    private void markAccepted(Button acceptButton2) {
        acceptButton2.setEnabled(false);
        acceptButton2.setVisibility(View.INVISIBLE);
        acceptButton2.setText("已采纳");
    }

    /**
     * The button is hidden and disabled only when the flag is true; the only caller passes true.
     */
    private void hideAcceptButton(Button acceptButton2, boolean isMarkingThis) {
        if (isMarkingThis) {
            acceptButton2.setVisibility(View.INVISIBLE);
            acceptButton2.setEnabled(false);
            acceptButton2.setText("采纳");
        }
    }

    private void updateAcceptStatusIcon(ImageView acceptStatusIcon, ImageView acceptStatusIconNail,
                                        int index) {
        // Status 1 means accepted; the icon is set both ways because rows are recycled.
        if (replies.get(index).getStatus() == 1) {
            Logger.logVerbose("QuestionDiscusBoardAdapter", "index " + index + " top visible");
            acceptStatusIcon.setVisibility(View.VISIBLE);
        } else {
            acceptStatusIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binds a reply without a thumbnail (view type 1). It works like the picture row but has no
     * thumbnail and does not toggle the content visibility.
     */
    private View bindReplyWithoutPictureView(View convertView, int position) {
        final TextViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (TextViewHolder) convertView.getTag();
        } else {
            viewHolder = new TextViewHolder();
            convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.item_question_discus_board_without_picture, null);
            viewHolder.userIcon = (VView) convertView.findViewById(R.id.imbItemQuestionDiscusBoardWithoutPictureUserIcon);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.tvItemQuestionDiscusBoardWithoutPictureUserName);
            viewHolder.postTime = (TextView) convertView.findViewById(R.id.tvItemQuestionDiscusBoardWithoutPicturePostTime);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.tvItemQuestionDiscusBoardWithoutPictureContentText);

            viewHolder.acceptStatusIconNail = (ImageView) convertView.findViewById(R.id.ivItemQuestionDiscusBoardWithoutPictureAcceptStatusIconNail);
            viewHolder.acceptStatusIcon = (ImageView) convertView.findViewById(R.id.ivItemQuestionDiscusBoardWithoutPictureAcceptStatusIcon);
            viewHolder.acceptButton = (Button) convertView.findViewById(R.id.btnItemQuestionDiscusBoardWithoutPictureAccept);
            viewHolder.replyButton = (Button) convertView.findViewById(R.id.btnItemQuestionDiscusBoardWithoutPictureReply);

            viewHolder.replyTo = (TextView) convertView.findViewById(R.id.tvItemQuestionDiscusBoardWithoutPictureReplyTo);
            viewHolder.replyUserName = (TextView) convertView.findViewById(R.id.tvItemQuestionDiscusBoardWithoutPictureReplyUserName);

            convertView.setTag(viewHolder);
        }
        User cmtUser = replies.get(position).getUser();
        viewHolder.userName.setText(cmtUser.getUserName());
        viewHolder.postTime.setText(replies.get(position).getTime());
        User replyUser = replies.get(position).getReplyUser();
        if (replyUser == null || replyUser.getUserName() == null || replyUser.getUserName().equals("")) {
            viewHolder.replyTo.setVisibility(View.GONE);
            viewHolder.replyUserName.setVisibility(View.GONE);
        } else {
            viewHolder.replyTo.setVisibility(View.VISIBLE);
            viewHolder.replyUserName.setVisibility(View.VISIBLE);
            viewHolder.replyUserName.setText(replyUser.getUserName());
        }
        if (replies.get(position).getContent() != null) {
            viewHolder.contentText.setText(replies.get(position).getContent());
        } else {
            viewHolder.contentText.setText("");
        }

        updateAcceptButton(viewHolder.acceptButton, position);
        viewHolder.acceptButton.setOnClickListener(new AcceptWithoutPictureListener(this,
                position));
        viewHolder.replyButton.setOnClickListener(new ReplyWithoutPictureListener(this,
                position));
        updateAcceptStatusIcon(viewHolder.acceptStatusIcon, viewHolder.acceptStatusIconNail,
                position);
        Logger.logDebug("QuestionDiscusBoardAdapter", "user icon url is " + cmtUser.getIconUrl());

        PersonalityClickListener linkToUserPersonality = new PersonalityClickListener(cmtUser, activity);
        PersonalityClickListener linkToReplyUserPersonality = new PersonalityClickListener(replyUser, activity);
        viewHolder.userIcon.setOnClickListener(linkToUserPersonality);
        viewHolder.userName.setOnClickListener(linkToUserPersonality);
        viewHolder.replyUserName.setOnClickListener(linkToReplyUserPersonality);
        bindUserIcon(viewHolder.userIcon, cmtUser.getIconUrl(), position, cmtUser.getCertify());

        return convertView;
    }

    /**
     * 描述采纳答案的通知信息 View，用来提醒用户采纳满意答案会奖励一个学币
     */
    private View inflateAcceptToast(View convertView) {
        // A recycled toast view is returned as it is, because its text never changes. The span
        // 7–12 covers the last five characters of the 12-character string, which follow the comma
        // at index 6, and colors them yellow.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity)
                    .inflate(R.layout.item_message_accept_toast, null);
            TextView tv = (TextView) view.findViewById(R.id.tvItemMessageAcceptToast);
            SpannableString s = new SpannableString("采纳满意答案，奖励1学币");
            s.setSpan(new ForegroundColorSpan(Color.YELLOW), 7, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(s);
        }
        return view;
    }

    final void showReplyInput() {
        // The input is focused before the hint is set and the keyboard is requested.
        replyInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // A replyIndex of -1 addresses the question itself; otherwise the hint names the author of
        // replies[replyIndex].
        if (replyIndex == -1) {
            replyInput.setHint("回复");
        } else {
            replyInput.setHint("回复" + replies.get(replyIndex).getUser().getUserName());
        }
        // showSoftInput only shows the keyboard, so it stays open if it is already shown.
        imm.showSoftInput(replyInput, InputMethodManager.SHOW_IMPLICIT);
    }

    public int getReplyIndex() {
        return replyIndex;
    }

    /**
     * The old value moves into pendingIndex first: calling with 2 and then 5 leaves replyIndex 5
     * and pendingIndex 2.
     */
    public void setReplyIndex(int replyIndex) {
        setPendingIndex(this.replyIndex);
        this.replyIndex = replyIndex;
    }

    @Override
    public int getCount() {
        // One header row plus one row per reply; for example, 3 replies give 4 rows.
        return replies.size() + 1;
    }

    @Override
    public Object getItem(int index) {
        // Row 0 maps to the post and row n to reply n − 1; for example, row 3 gives replies[2].
        return index == 0 ? post : replies.get(index - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header, 2 a reply with a non-empty first thumbnail URL, and 1 any other
        // reply.
        if (position == 0) {
            return 0;
        } else if (position == replies.size() + 1) {
            return 3;
        }
        String thumbnailurl = replies.get(position - 1).getFirstThumbnailUrl();
        if (thumbnailurl != null && !thumbnailurl.equals("")) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        View rView = null;
        // Row 0 is rebuilt each time; a reply row is converted to its zero-based index before
        // binding.
        if (index == 0) {
            rView = createQuestionHeaderView();
        } else if (index == replies.size() + 1) {
            rView = inflateAcceptToast(convertView);
        } else {
            // comment index start from 0
            int cmtIdx = index - 1;
            // This is the same test as getItemViewType, so the holder type in a recycled view
            // matches the binder chosen here.
            String thumbnailurl = replies.get(cmtIdx).getFirstThumbnailUrl();
            if (thumbnailurl != null && !thumbnailurl.equals("")) {
                rView = bindReplyWithPictureView(convertView, cmtIdx);
            } else {
                rView = bindReplyWithoutPictureView(convertView, cmtIdx);
            }
        }
        return rView;
    }

    @Override
    public int getViewTypeCount() {
        // Four view types are declared for recycling.
        return 4;
    }

    /**
     * Sends the acceptance of the given reply for this post to the server in a background task.
     */
    private void postAcceptance(int index) {
        Comment replyComment = replies.get(index);
        new AcceptUserAnswerTask(post, replyComment).execute();
    }
}
