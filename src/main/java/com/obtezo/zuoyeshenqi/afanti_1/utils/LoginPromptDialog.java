/*
 * Builds the prompt's layout in code on each show from the values the setters store, so the
 * setters must run before showLoginDialog to take effect. Each button runs its callback when one
 * is set and leaves closing the dialog to it. Without a callback, a button dismisses the dialog
 * and starts its default activity.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.LoginActivity;
import com.obtezo.zuoyeshenqi.afanti_1.activity.RegisterActivity;

/**
 * Asks an anonymous user to register or log in before going on. By default the register button
 * opens RegisterActivity and the login button LoginActivity, both for request code 64, so the
 * calling screen can check the login state again in onActivityResult. A caller can give either
 * button its own text and action, and the dialog a background picture in place of the default
 * message.
 */
public class LoginPromptDialog {
    public static final int REQUEST_LOGIN = 64;

    private final Activity activity;
    private final Dialog dialog;
    /**
     * 0 means none: a white background with the default message.
     */
    private int backgroundId = 0;
    private String registerText = "注册";
    /**
     * Null keeps the default register action.
     */
    private LoginPromptDialogCallback registerCallback;
    private String loginText = "登录";
    /**
     * Shown left of the login button; null or empty leaves the row with only the button.
     */
    private String loginHint = "已有账号？";
    private LoginPromptDialogCallback loginCallback;

    public LoginPromptDialog(Activity activity) {
        this.activity = activity;
        // Created once with the CustomDialog style, so the cancel listener set on it and the
        // content set on each show belong to the same dialog.
        dialog = new Dialog(activity, R.style.CustomDialog);
    }

    /**
     * A drawable shown as the dialog's background; it replaces the default message.
     */
    public void setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
    }

    public void setRegisterButton(String text, LoginPromptDialogCallback callback) {
        registerText = text;
        registerCallback = callback;
    }

    /**
     * @param hint text shown before the login button; empty hides it
     */
    public void setLoginButton(String text, String hint, LoginPromptDialogCallback callback) {
        loginText = text;
        loginHint = hint;
        loginCallback = callback;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    public void showLoginDialog() {
        // The content is rebuilt on every show, so texts changed between shows appear the next
        // time; the click listeners read the callback fields only when a button is pressed.
        dialog.setContentView(buildContent());
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private View buildContent() {
        // 20dp, used as padding on every side and as the register button's top margin.
        int padding = dp(20);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        // A nonzero backgroundId skips the TextView entirely, so the register button becomes the
        // first child.
        if (backgroundId != 0) {
            root.setBackgroundResource(backgroundId);
        } else {
            root.setBackgroundColor(Color.WHITE);
            TextView message = new TextView(activity);
            message.setText("登录后才能继续哦，快来注册或登录吧~");
            message.setTextColor(Color.DKGRAY);
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            message.setGravity(Gravity.CENTER);
            root.addView(message, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        Button registerButton = new Button(activity);
        registerButton.setText(registerText);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A custom callback gets the dialog and must dismiss it itself; the default path
                // dismisses before starting RegisterActivity.
                if (registerCallback != null) {
                    registerCallback.onAction(dialog);
                } else {
                    dialog.dismiss();
                    Intent intent = new Intent(activity, RegisterActivity.class);
                    intent.putExtra("com.leshangxue.login.REGISTER_OR_FORGOTPASS", "otheractivity");
                    activity.startActivityForResult(intent, REQUEST_LOGIN);
                }
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Separates the button from the message, or from the top padding when a background picture
        // is used.
        buttonParams.topMargin = padding;
        root.addView(registerButton, buttonParams);

        LinearLayout loginRow = new LinearLayout(activity);
        loginRow.setOrientation(LinearLayout.HORIZONTAL);
        // Right-aligned row holding the optional hint text followed by the login button.
        loginRow.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        if (loginHint != null && loginHint.length() > 0) {
            TextView hintText = new TextView(activity);
            hintText.setText(loginHint);
            hintText.setTextColor(Color.GRAY);
            loginRow.addView(hintText);
        }
        Button loginButton = new Button(activity);
        loginButton.setText(loginText);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same split as the register button: a custom callback owns dismissal; the default
                // dismisses and opens LoginActivity with no extra.
                if (loginCallback != null) {
                    loginCallback.onAction(dialog);
                } else {
                    dialog.dismiss();
                    activity.startActivityForResult(new Intent(activity, LoginActivity.class),
                            REQUEST_LOGIN);
                }
            }
        });
        loginRow.addView(loginButton);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A smaller 8dp gap than the register button's margin.
        rowParams.topMargin = dp(8);
        root.addView(loginRow, rowParams);
        return root;
    }

    private int dp(int value) {
        // Converts dp to pixels for the screen density and truncates, e.g. 20dp at density 2.0
        // gives 40 px and at 1.5 gives 30 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
