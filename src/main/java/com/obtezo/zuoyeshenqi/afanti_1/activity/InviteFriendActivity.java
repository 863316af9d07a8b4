/*
 * Lets a user enter an invite code, or shows the code they used earlier in place of the input.
 * onCreate reads the private preferences file FIRST_PREFERENCES_2_0_0 and keeps an editor on it in
 * a field. If a non-empty USED_INVITE_CODE is stored, the input row is hidden and the code is
 * shown. A user who is not logged in gets the login prompt right away, over the screen.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;
import com.obtezo.zuoyeshenqi.afanti_1.utils.LoginPromptDialog;

/**
 * 填写邀请码界面：每个账号只能使用一次邀请码，用过之后只显示用过的邀请码。
 */
public class InviteFriendActivity extends BaseActivity {
    String inviteCode;
    EditText inviteCodeInput;
    SharedPreferences.Editor editor;

    /**
     * Null and the empty string both count as no code; any other text, even spaces, is accepted.
     */
    boolean isValidInviteCode(String code) {
        return code != null && code.length() > 0;
    }

    /**
     * Hides the input row with GONE so it takes no space, and shows the used code in its place.
     */
    void showUsedInviteCode(String code) {
        findViewById(R.id.llInviteFriendInput).setVisibility(View.GONE);
        TextView usedText = (TextView) findViewById(R.id.tvInviteFriendUsed);
        usedText.setText("已使用邀请码：" + code);
        usedText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        setActionBarTitleWithBack("填写邀请码");
        SharedPreferences preferences = getSharedPreferences("FIRST_PREFERENCES_2_0_0", MODE_PRIVATE);
        // Nothing is written through this editor until some caller commits or applies it.
        editor = preferences.edit();
        inviteCodeInput = (EditText) findViewById(R.id.etInviteFriendCode);
        findViewById(R.id.btnInviteFriendSubmit).setOnClickListener(new InviteFriendSubmitListener(this));
        findViewById(R.id.btnInviteFriendClose).setOnClickListener(new InviteFriendCloseListener(this));
        // The key is read twice; with no stored value both reads give null, and the used-code line
        // stays hidden.
        if (isValidInviteCode(preferences.getString("USED_INVITE_CODE", null)))
            showUsedInviteCode(preferences.getString("USED_INVITE_CODE", null));

        // An invite code counts only for a logged-in user; backing out of the prompt closes the screen.
        if (LeshangxueApplication.getInstance().getLoginState() != AccountState.ACCOUNT_LOGIN_SUCCESS_S) {
            LoginPromptDialog dialog = new LoginPromptDialog(this);
            dialog.setOnCancelListener(new InviteFriendCancelListener(this));
            dialog.showLoginDialog();
        }
    }
}
