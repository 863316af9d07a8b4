/*
 * Handles a click on the mall item dialog's exchange button. It always dismisses the dialog, then,
 * unless the goods type is 4, starts ConvertGoodsActivity for result code 26 with the item under
 * "GOODSITEM".
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.activity.ConvertGoodsActivity;

class ExchangeClickListener implements View.OnClickListener {
    final MallItemDetailDialog mallDialog;
    final int goodsType;

    ExchangeClickListener(MallItemDetailDialog mallDialog, int goodsType) {
        this.mallDialog = mallDialog;
        this.goodsType = goodsType;
    }

    @Override
    public void onClick(View v) {
        mallDialog.dialog.dismiss();
        if(goodsType != 4){
            mallDialog.activity.startActivityForResult(new Intent(mallDialog.activity, ConvertGoodsActivity.class)
                    .putExtra("GOODSITEM", mallDialog.item), 26);
        }
    }
}
