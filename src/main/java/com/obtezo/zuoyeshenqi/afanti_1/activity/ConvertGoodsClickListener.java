/*
 * Validates the exchange form and, when it passes, collects the user id, goods id and five text
 * fields and starts ConvertGoodsTask with them. When canConvert returns false, a click does
 * nothing at all.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import java.util.ArrayList;

class ConvertGoodsClickListener implements View.OnClickListener
{
    final ConvertGoodsActivity	activity;

    ConvertGoodsClickListener(ConvertGoodsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if(activity.canConvert())
        {
            ArrayList<String> message = new ArrayList<String>();
            // On false, the first entry of message is shown as a long toast, so defineMessage must
            // add at least one entry whenever it fails.
            if(!activity.defineMessage(message))
                Toast.makeText(activity, message.get(0), Toast.LENGTH_LONG).show();
            else
            {
                int installId = UserInfo.getInstance().getUserId();
                int id = activity.goods.getGoodsId();
                String phone = activity.phoneEdit.getText().toString();
                String QQ = activity.qqEdit.getText().toString();
                String nickName = activity.nameEdit.getText().toString();
                String address = activity.addressEdit.getText().toString();
                String note = activity.noteEdit.getText().toString();
                new ConvertGoodsTask(activity, installId, id, phone, QQ, nickName, address, note).execute();
            }
        }
    }
}
