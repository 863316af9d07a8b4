/*
 * Opens the SMS composer addressed to every checked contact, with the activity's prepared text as
 * the message body.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ContactSmsSendClickListener implements View.OnClickListener
{
    final ChooseContactActivity	activity;

    ContactSmsSendClickListener(ChooseContactActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if(activity.checkedStates.size() == 0)
        {
        }
        StringBuffer phone = new StringBuffer();
        // checkedStates and contacts are read by the same index, so the two lists must stay equal
        // in length and order. Each number gets a trailing ';', so two checked numbers 111 and 222
        // give "smsto:111;222;".
        for(int i = 0;i < activity.checkedStates.size();i ++)
        {
            if(activity.checkedStates.get(i))
                phone.append(activity.contacts.get(i).getPhoneNumber()).append(';');
        }
        Uri uri = Uri.parse("smsto:" + phone.toString());
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        activity.buildSmsContent();
        it.putExtra("sms_body", activity.smsContent);
        activity.startActivity(it);
    }
}
