/*
 * Shows one mall item in a styled dialog with its image, name, HTML description and price, plus an
 * exchange button. The image comes from ImageCache, or an ImageLoadTask loads it into the view.
 * Exchange is enabled only for categories 10 to 19, and only when the user's balance covers the
 * price; a short balance shows a link to QuestionSquareActivity instead. The package-private item,
 * activity and dialog fields are read by the two click listeners.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.MallItem;
import com.obtezo.zuoyeshenqi.afanti_1.cache.ImageCache;
import com.obtezo.zuoyeshenqi.afanti_1.network.ImageLoadTask;

public class MallItemDetailDialog {
    MallItem item;
    Activity activity;
    Dialog dialog;
    private int category;

    public MallItemDetailDialog(MallItem item, int category, Activity activity) {
        this.item = item;
        this.activity = activity;
        this.category = category;
        // The dialog is created once, so both listeners dismiss this same instance that show()
        // fills.
        dialog = new Dialog(activity, R.style.CustomDialog);
    }

    public void show(){
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_mall_item_detail, null);
        TextView tvName = (TextView)contentView.findViewById(R.id.tvDialogMallItemName);
        TextView tvPrice = (TextView)contentView.findViewById(R.id.tvDialogMallItemPrice);
        TextView tvDescription = (TextView)contentView.findViewById(R.id.tvDialogMallItemDescription);
        ImageView ivDetail = (ImageView)contentView.findViewById(R.id.ivDialogMallItemDetail);
        Button btnExchange = (Button)contentView.findViewById(R.id.btnDialogMallItemExchange);
        TextView tvGetCoins = (TextView)contentView.findViewById(R.id.tvDialogMallItemGetCoins);

        Bitmap bm = ImageCache.getInstance().getBitmap(item.getImageDetailStoreUrl());
        if(bm != null){
            ivDetail.setImageBitmap(bm);
        } else {
            new ImageLoadTask(ivDetail, activity).execute(item.getImageDetailStoreUrl());
        }

        if(item.getDescription() != null){
            tvDescription.setText(Html.fromHtml(item.getDescription()));
        }

        if(item.getName() != null){
            tvName.setText(item.getName());
        }

        // Concatenating with "" passes a String; setText with a bare int would be read as a
        // resource id.
        tvPrice.setText(""+item.getPrice());

        // Example: category 12, balance 50, price 80 disables the button, relabels it and shows
        // the get-coins link. Categories outside 10 to 19 stay disabled with the layout's own
        // label.
        if(category >= 10 && category <= 19) {
            if(UserInfo.getInstance().getAccount_balance() < item.getPrice()) {
                btnExchange.setEnabled(false);
                btnExchange.setText("学币不足");
                tvGetCoins.setVisibility(View.VISIBLE);
                tvGetCoins.setOnClickListener(new QuestionSquareClickListener(this));
            } else {
                btnExchange.setEnabled(true);
                btnExchange.setText("兑换");
                tvGetCoins.setVisibility(View.INVISIBLE);
            }
        } else {
            btnExchange.setEnabled(false);
            tvGetCoins.setVisibility(View.INVISIBLE);
        }

        final int goodsType = item.getType();
        // Attached even when disabled; a disabled button receives no clicks, so the listener only
        // runs when exchange is allowed.
        btnExchange.setOnClickListener(new ExchangeClickListener(this, goodsType));

        dialog.setContentView(contentView);
        dialog.show();
        // The size is set after show(); on a 1080x1920 screen it gives 799x1536.
        int w = ScreenUtil.getScreenWidth(activity)*37/50;
        int h = ScreenUtil.getScreenHeight(activity)*80/100;
        dialog.getWindow().setLayout(w, h);

    }
}
