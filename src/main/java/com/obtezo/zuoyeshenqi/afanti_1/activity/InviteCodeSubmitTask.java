/*
 * Submits the invite code from the invite screen on a background thread and applies the server's
 * answer on the UI thread. onPreExecute shows a progress dialog, and doInBackground sends the
 * activity's inviteCode field through the connection manager. onPostExecute passes the reply to
 * handleInviteResult, which dismisses the dialog and branches on the first status code. The
 * success paths store the used code under USED_INVITE_CODE through the activity's preferences
 * editor and show it on screen. The activity's inviteCode field must be set before execute is
 * called, because it is the only input this task reads.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.AsyncTask;

import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.network.UserInfoTask;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InviteCodeSubmitTask
        extends AsyncTask<Object, Object, String> {

    final InviteFriendActivity activity;

    InviteCodeSubmitTask(final InviteFriendActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Ignores its arguments; the code always comes from the activity field.
     */
    protected String sendInviteCode(final String... items) {
        return ConnectionManager.getInstance().sendInviteCode(this.activity.inviteCode);
    }

    @Override
    protected String doInBackground(final Object[] params) {
        // The cast holds because the submit listener passes a String array to execute; if a plain
        // Object array were passed, this line would throw ClassCastException.
        return this.sendInviteCode((String[]) params);
    }

    protected void handleInviteResult(final String result) {
        // Runs from onPostExecute, so the superclass post-execute step is invoked here instead.
        super.onPostExecute(result);
        this.activity.dismissProgressDialog();
        // A null reply is only logged and no toast appears, but the dialog has already been
        // dismissed.
        if (result == null) {
            Logger.logVerbose("send ivite code return: ", "server return null");
        } else {
            switch (StatusDecoder.getFirstStatus(result)) {
                case 0: {
                    ToastUtil.showLongToast("提交成功, 学币+5");
                    this.activity.editor.putString("USED_INVITE_CODE", this.activity.inviteCode);
                    this.activity.editor.commit();
                    this.activity.showUsedInviteCode(this.activity.inviteCode);
                    break;
                }
                case 1: {
                    ToastUtil.showLongToast("用户未登录");
                    break;
                }
                // For status 5, the reply carries the previously used code as a JSON object string
                // in array element 1, under invite_code. That code replaces the typed one in
                // storage and on screen. A malformed reply is only printed, after the toast has
                // already been shown.
                case 5: {
                    ToastUtil.showLongToast("你已使用过一次邀请码");
                    try {
                        final JSONArray jsonArray = new JSONArray(result);
                        final String myInviteCodeString = jsonArray.getString(1);
                        final JSONObject myInviteCodeJsonObject = new JSONObject(myInviteCodeString);
                        final String myInviteCode = myInviteCodeJsonObject.getString("invite_code");
                        this.activity.editor.putString("USED_INVITE_CODE", myInviteCode);
                        this.activity.editor.commit();
                        this.activity.showUsedInviteCode(myInviteCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 4: {
                    ToastUtil.showLongToast("邀请码无效");
                    break;
                }
                case 6: {
                    ToastUtil.showLongToast("不能使用自己的邀请码");
                    break;
                }
                // Status 16 also stores user type 16 and starts a user info refresh before the
                // used code is displayed.
                case 16: {
                    ToastUtil.showLongToast("成功加入卓越群组");
                    this.activity.editor.putInt("USER_TYPE", 16);
                    this.activity.editor.putString("USED_INVITE_CODE", this.activity.inviteCode);
                    this.activity.editor.commit();
                    new UserInfoTask().execute();
                    this.activity.showUsedInviteCode(this.activity.inviteCode);
                    break;
                }
                // A server error is only logged, with no message to the user.
                case 3: {
                    Logger.logVerbose("send invite code return: ", "server error");
                    break;
                }
                // Any status without its own case, for example 2, gets a generic retry toast.
                default: {
                    ToastUtil.showLongToast("提交失败，请重试");
                    break;
                }
            }
        }
    }

    @Override
    protected void onPostExecute(final String result) {
        this.handleInviteResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.showProgressDialog(" 提交中......");
    }
}
