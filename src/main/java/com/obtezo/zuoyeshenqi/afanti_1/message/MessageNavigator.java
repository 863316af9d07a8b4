/*
 * Maps a numeric target id carried by a system message to the Activity class to show, and starts
 * that Activity when a kind-1 message is opened. openMessage reads the target id, post id and URL
 * from the SystemMessage. It puts a positive post id and a non-null URL into the extras, then
 * resolves the class through activityForType, which falls back to MainActivity for any id not
 * listed.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obtezo.zuoyeshenqi.afanti_1.activity.BrowserActivity;
import com.obtezo.zuoyeshenqi.afanti_1.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti_1.activity.MessageActivity;
import com.obtezo.zuoyeshenqi.afanti_1.activity.PersonalityActivity;
import com.obtezo.zuoyeshenqi.afanti_1.activity.PersonalityDetailActibity;
import com.obtezo.zuoyeshenqi.afanti_1.activity.QuestionDiscusBoardActivity;
import com.obtezo.zuoyeshenqi.afanti_1.activity.QuestionHistoryActivity;
import com.obtezo.zuoyeshenqi.afanti_1.activity.QuestionSquareActivity;
import com.obtezo.zuoyeshenqi.afanti_1.activity.UserTaskActivity;
import com.obtezo.zuoyeshenqi.afanti_1.activity.ViewFriendsActivity;

/*
 * Provides the mapping between target activity ids of messages and Activities.
 */
public class MessageNavigator {

    /**
     * Id 12 and every unlisted id both yield MainActivity. For example, 0, which SystemMessage
     * keeps when the JSON has no target_activity_id, opens the main screen.
     */
    public static Class<?> activityForType(int type) {
        Class<?> clazz;

        switch (type) {
            case 12:
                clazz = MainActivity.class;
                break;
            case 14:
                clazz = PersonalityActivity.class;
                break;
            case 15:
                clazz = PersonalityDetailActibity.class;
                break;
            case 18:
                clazz = QuestionDiscusBoardActivity.class;
                break;
            case 19:
                clazz = QuestionHistoryActivity.class;
                break;
            case 20:
                clazz = QuestionSquareActivity.class;
                break;
            case 23:
                clazz = UserTaskActivity.class;
                break;
            case 24:
                clazz = ViewFriendsActivity.class;
                break;
            case 26:
                clazz = MessageActivity.class;
                break;
            case 27:
                clazz = BrowserActivity.class;
                break;
            default:
                clazz = MainActivity.class;
                break;
        }
        return clazz;
    }

    /**
     * Given a message item and the activity that hosts it, open the activity a system message
     * points to.
     */
    public static void openMessage(BaseMessageItem item, Activity messageActivity) {
        // Only kind 1 items are handled, and the cast below relies on such items being
        // SystemMessage instances. Items of any other kind return without starting anything.
        if (item.getKind() == 1) {
            // check post Id and target URL
            SystemMessage systemMessage = ((SystemMessage) item);
            int targetActivityId = (systemMessage).getTargetActivityId();
            int postId = (systemMessage).getPostId();
            String targetUrl = (systemMessage).getTargetUrl();
            Bundle b = new Bundle();
            // A post id of 0, which SystemMessage keeps when the JSON has no post_id, adds no
            // POST_ID extra.
            if (postId > 0)
                b.putInt("POST_ID", postId);
            if (targetUrl != null)
                b.putString("TARGET_URL", targetUrl);

            // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target Activity in
            // the task to the front instead of stacking a new one.
            Intent intent = new Intent(messageActivity,
                    activityForType(targetActivityId))
                    .putExtras(b)
                    .addFlags(
                            Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            if (postId > 0) {
                intent.putExtra("POST_ID", postId);
                (messageActivity).startActivity(intent);

            } else {
                (messageActivity).startActivity(intent);
            }

        }
    }


}
