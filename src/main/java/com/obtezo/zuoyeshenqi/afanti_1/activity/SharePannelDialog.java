/*
 * Dialog fragment showing a share panel whose text depends on a share type. newInstance packs the
 * title, type and red-packet code into the arguments. onCreateDialog inflates lottery_share, reads
 * those arguments back and fills the texts. The host activity must implement SharePannelCallback,
 * and the two icon taps and cancellation all report through it.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;

public class SharePannelDialog extends DialogFragment {

    private static String TITLE_KEY = "TITLE";

    private ImageView qZoneView;
    private ImageView weixinCircleView;

    private TextView titleView;

    /**
     * Package-private so the share click listeners can call it; it is set in onAttach.
     */
    SharePannelCallback callback;
    private int shareType;   //1 参与分享 2 中奖分享 3没有中奖分享
    private String redPacketCode;

    /**
     * Use this to set the texts, since onCreateDialog reads them only from getArguments.
     */
    public static SharePannelDialog newInstance(String title,int shareType,String redPacketCode){
        SharePannelDialog fragment = new SharePannelDialog();
        Bundle args = new Bundle();
        args.putString(TITLE_KEY,title);
        args.putString("IDENTIFICATION", redPacketCode);
        args.putInt("TYPE", shareType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            callback = (SharePannelCallback)activity;
        }catch (ClassCastException e){
            // Rethrown with the activity named in the message, so a host missing the interface
            // fails at attach time rather than on the first tap.
            throw new ClassCastException(activity.toString()+" must implement SharePannelCallBack!!");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view  = inflater.inflate(R.layout.lottery_share,null);
        TextView tvShareUp = (TextView) view.findViewById(R.id.shareUpText);
        TextView tvShareDown = (TextView) view.findViewById(R.id.shareDownText);
        titleView  =(TextView) view.findViewById(R.id.lotterySharePannelTitle);

        Bundle bundle = getArguments();
        if(bundle!=null){
            String text = bundle.getString(TITLE_KEY);
            // A null or empty title keeps the layout's own title text.
            if(text!=null&&!text.equals("")){
                titleView.setText(text);
            }
            // A missing TYPE reads as 0, which falls to default, so neither text line is set.
            shareType = bundle.getInt("TYPE");
            redPacketCode = bundle.getString("IDENTIFICATION");
        }
        switch (shareType){
            case 1:
                tvShareUp.setText(LeshangxueApplication.getInstance().getResources().getString(R.string.content_lottery_head_share_pannel));
                break;
            case 2:
                tvShareUp.setText(LeshangxueApplication.getInstance().getResources().getString(R.string.content_lottery_winning_share_pannel));
                // Only the winning type shows the code, with the code placed after a fixed prefix.
                tvShareDown.setText("红包码:"+redPacketCode);
                break;
            case 3:
                tvShareUp.setText(LeshangxueApplication.getInstance().getResources().getString(R.string.content_lottery_failure_share_pannel));
                break;
            default:
                break;
        }



        builder.setView(view);

        qZoneView = (ImageView)view.findViewById(R.id.lotterySharePannelQZone);
        qZoneView.setOnClickListener(new QZoneShareClickListener(this));


        weixinCircleView = (ImageView)view.findViewById(R.id.lotterySharePannelWeixinCircle);
        weixinCircleView.setOnClickListener(new WeixinCircleShareClickListener(this));

        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancellation, such as a back press, is reported to the host after the default handling
        // runs.
        callback.onShareCancel();
    }
}
