/*
 * Inflates a fresh single-button layout on each call and wraps it in an AlertDialog, so every
 * message gets its own dialog, which its confirm button dismisses.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;

/**
 * A message with a single confirm button that closes it, on the dialog_single_button layout.
 */
public class PlainDialog {
    private final Context context;

    public PlainDialog(Context context) {
        this.context = context;
    }

    /**
     * Shows a page's JavaScript alert text (Browser and Mall pages).
     */
    public void show2(String message) {
        // Differs from showMessage only in name.
        showMessage(message);
    }

    public void showMessage(String message) {
        // Inflated with a null parent, so the layout root's parameters are not applied and the
        // AlertDialog sizes the view.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_single_button, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(contentView);
        // Final so the click listener below can capture it; the dialog must exist before the
        // button that closes it is wired.
        final AlertDialog dialog = builder.create();
        TextView messageText = (TextView) contentView.findViewById(R.id.tvSingleButtonDialog);
        Button confirmButton = (Button) contentView.findViewById(R.id.btnSingleButtonDialog);
        messageText.setText(message);
        confirmButton.setText(context.getResources().getString(R.string.dialog_positive));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
