/*
 * Shows a new ProgressDialog for the given context on each call and keeps only the most recent one
 * in the static field.
 */
package com.cylelia.quyixian.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogHelper
{
  public static Dialog progressDialog;

  public static void showProgressDialog(Context context)
  {
    progressDialog = new ProgressDialog(context);
    progressDialog.show();
  }
}
