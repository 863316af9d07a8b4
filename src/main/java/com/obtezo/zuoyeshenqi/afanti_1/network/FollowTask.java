/*
 * Toggles whether the current user follows another user, then applies the server's new relation to
 * the user object and its follow button. onPreExecute disables the button. doInBackground chooses
 * follow or unfollow from the current relation type and returns the new relation, or null.
 * onPostExecute re-enables the button and either shows a failure toast or stores the relation.
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

import android.os.AsyncTask;

import com.obtezo.zuoyeshenqi.afanti_1.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;
import com.obtezo.zuoyeshenqi.afanti_1.view.FollowImageButton;

public class FollowTask extends AsyncTask<Void, Integer, Integer> {
    private int requestTag = -1;    //the relation request will be applied only if the latest request  tag is equals to the tag of button
    private FollowImageButton button;
    private User user;

    public FollowTask(FollowImageButton button, User user) {
        this.button = button;
        this.user = user;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        return requestRelation(voids);
    }

    protected Integer requestRelation(Void... voids) {
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        int toId = user.getUserId();
        int relationType = user.getRelationType();
        // Relation types 2 and 4 send action 1 and every other type sends 0; applyRelation uses
        // the same 2-or-4 test to word the failure toast as an unfollow.
        int action = 0;
        if (relationType == 2 ||
                relationType == 4) {
            action = 1;
        }
        String response = connectionManager.changeAttentionStatus(toId, action);
        if (response == null) return null;
        int status = StatusDecoder.getFirstStatus(response);
        if (status == 0) {
            int followInfo = StatusDecoder.getStatusFromArray(response, 1, "relation_type");
            // Only relation types 1 to 4 are accepted. A value outside that range, a non-zero
            // status or a null response all return null, which leads to the failure toast.
            if (followInfo > 0 && followInfo < 5)
                return Integer.valueOf(followInfo);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        applyRelation(integer);
    }

    @Override
    protected void onPreExecute() {
        button.setEnabled(false);
    }

    protected void applyRelation(Integer relation) {
        button.setEnabled(true);
        if (relation == null) {
            String text = "关注";
            if (user.getRelationType() == 2 ||
                    user.getRelationType() == 4) {
                text = "取消关注";
            }
            text += "失败";
            ToastUtil.showLongToast(text);
        } else {
            // With requestTag at -1, the tag comparison is skipped and the returned relation is
            // always applied.
            if (requestTag == -1 || requestTag == ((Integer) button.getTag()).intValue()) {
                user.setRelationType(relation);
                button.setRelationType(relation);
            }
        }
    }
}
