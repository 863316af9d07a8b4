package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.basicclass.User;

/**
 * A post's text with its referred friends made clickable. SubmitQuestionActivity writes each
 * friend into the text as two U+001F characters, "@name", then two U+001F characters again. The
 * markers are dropped from the shown text and "@name" becomes a link to that friend's profile
 * (PersonalityClickListener) when the post's referred users include one of that name; otherwise it
 * stays plain text. The views showing it need a LinkMovementMethod, which their adapters set.
 */
public class SpannableReferredString {
    private static final String MARK = "\u001f\u001f";

    private final SpannableStringBuilder spannable = new SpannableStringBuilder();

    public SpannableReferredString(String text, User[] referred, Activity activity) {
        if (text == null) {
            return;
        }
        int pos = 0;
        while (pos < text.length()) {
            int start = text.indexOf(MARK + "@", pos);
            int end = start < 0 ? -1 : text.indexOf(MARK, start + MARK.length());
            if (end < 0) {
                spannable.append(text.substring(pos));
                break;
            }
            spannable.append(text.substring(pos, start));
            String mention = text.substring(start + MARK.length(), end);
            int spanStart = spannable.length();
            spannable.append(mention);
            User user = findUser(referred, mention.substring(1));
            if (user != null) {
                spannable.setSpan(new ReferredUserSpan(user, activity), spanStart,
                        spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            pos = end + MARK.length();
        }
    }

    public CharSequence getSpannable() {
        return spannable;
    }

    private static User findUser(User[] referred, String name) {
        if (referred != null) {
            for (User user : referred) {
                if (user != null && name.equals(user.getUserName())) {
                    return user;
                }
            }
        }
        return null;
    }

    private static class ReferredUserSpan extends ClickableSpan {
        final PersonalityClickListener listener;

        ReferredUserSpan(User user, Activity activity) {
            listener = new PersonalityClickListener(user, activity);
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }
}
