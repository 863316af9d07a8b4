/*
 * Inflates the layout and finds its views once in the constructor, so setMessage and the button
 * setters can be called in any order before the dialog is shown. Buttons only call back; nothing
 * here dismisses the dialog.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;

/**
 * A message with a positive and a negative button, on the dialog_simple layout. Each button runs
 * its DialogCallback with the dialog; closing it is left to the callback. Show it with
 * getDialog().show().
 */
public class SimpleDialog {
    private final AlertDialog dialog;
    private final TextView messageText;
    private final Button positiveButton;
    private final Button negativeButton;

    public SimpleDialog(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_simple, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(contentView);
        dialog = builder.create();
        messageText = (TextView) contentView.findViewById(R.id.tvDialogSimpleMessage);
        positiveButton = (Button) contentView.findViewById(R.id.btnDialogSimplePositive);
        negativeButton = (Button) contentView.findViewById(R.id.btnDialogSimpleNegative);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    /**
     * Calling again replaces the button's listener; callback must be non-null, because the
     * listener calls it without a check.
     */
    public void setPositiveButton(String text, DialogCallback callback) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(new CallbackClickListener(dialog, callback));
    }

    /**
     * Until this is called, the negative button keeps the layout's own text and has no listener
     * from this class.
     */
    public void setNegativeButton(String text, DialogCallback callback) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(new CallbackClickListener(dialog, callback));
    }

    /**
     * The caller shows it with show() and can set further dialog options first.
     */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Static, so it holds no reference to the SimpleDialog, only the dialog and callback it needs.
     */
    private static class CallbackClickListener implements View.OnClickListener {
        final Dialog dialog;
        final DialogCallback callback;

        CallbackClickListener(Dialog dialog, DialogCallback callback) {
            this.dialog = dialog;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            callback.onClick(dialog);
        }
    }
}
