/*
 * Reacts to the contact-loading result codes. On success it reads the phone contacts into
 * activity.contacts through ContactsUtil on this handler's thread, copies them into
 * displayedContacts, adds one unchecked flag per contact to checkedStates and refreshes the list.
 * Any failure shows the empty view and a toast, and the progress dialog is dismissed for both
 * known codes.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ContactsUtil;

import java.util.ArrayList;

/**
 * handler get phone contact message.
 */
class ChooseContactHandler extends Handler{

    final ChooseContactActivity activity;

    ChooseContactHandler(final ChooseContactActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case R.id.what_get_phone_contact_success:
                if (ContactsUtil.loadPhoneContacts(activity.context, activity.contacts, true)) {
                    // A new list, so later changes to displayedContacts leave contacts unchanged.
                    activity.displayedContacts = new ArrayList<>(activity.contacts);
                    activity.checkedStates.ensureCapacity(activity.contacts.size() + 1);
                    // checkedStates stays index-aligned with contacts. For example, three contacts
                    // add flags at 0, 1 and 2, all false.
                    for (int i = 0; i < activity.contacts.size(); ++i) {
                        activity.checkedStates.add(false);
                    }
                    activity.adapter.notifyDataSetChanged();
                    activity.emptyView.setVisibility(View.GONE);
                } else {
                    activity.emptyView.setVisibility(View.VISIBLE);
                    Toast.makeText(activity.context, "获得通讯录失败",Toast.LENGTH_LONG).show();
                }
                activity.progressDialog.dismiss();
                break;
            case R.id.what_get_phone_contact_failed:
                activity.progressDialog.dismiss();
                activity.emptyView.setVisibility(View.VISIBLE);
                Toast.makeText(activity.context, "获得通讯录失败",Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
