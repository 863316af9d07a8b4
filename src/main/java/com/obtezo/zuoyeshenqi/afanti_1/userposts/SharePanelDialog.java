/*
 * Shows a share panel as a dialog fragment with four share targets, and each target forwards its
 * tap to the host activity. onAttach casts the host to SharePanelCallBack, so attaching to any
 * other activity throws. onCreateDialog inflates the layout and sets the title and message text
 * from the argument bundle. It then wires one listener per target, and the listeners reach the
 * host through the package-visible callback field.
 */
package com.obtezo.zuoyeshenqi.afanti_1.userposts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;

/*
* 分享面板
* 有callback指向宿主activity
* 宿主activity需实现SharePanelCallBack接口
* */
public class SharePanelDialog extends DialogFragment {

    /**
     * Set in onAttach to the host activity and read by the four click listeners.
     */
    SharePanelCallBack callback;

    private LinearLayout qqLayout, qzoneLayout, weixinLayout, weixinCircleLayout;

    public SharePanelDialog() {
        // Required empty public constructor
    }

    private final static String TITLE_KEY = "TITLE";

    /**
     * The bundle is read in onCreateDialog. CONTENT or CONTENT_ANONYMOUS supplies the message,
     * FROM_QUESTION_DISCUS or FROM_QUESTION_DETAIL hides the message and button text, and TITLE
     * replaces the title.
     */
    public static SharePanelDialog newInstance(Bundle bundle) {
        SharePanelDialog fragment = new SharePanelDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is rethrown with the activity named, so the error shows which host
            // lacks the interface.
            callback = (SharePanelCallBack) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement SharePannelCallBack!!");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_main_share, null);
        TextView titleText = (TextView) view.findViewById(R.id.tvSharePannelTitle);
        TextView contentText = (TextView) view.findViewById(R.id.tvSharePannelContent);
        TextView buttonText = (TextView) view.findViewById(R.id.tvSharePannelBotton);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // CONTENT takes priority: when both keys are present, only CONTENT is shown.
            if (bundle.containsKey("CONTENT")) {
                //设置SpannableString
                String strContent = bundle.getString("CONTENT");
                SpannableString ss = new SpannableString(strContent);
                // Colours characters 8 to 13 red, so the content must be at least 14 characters
                // long or setSpan throws.
                ss.setSpan(new ForegroundColorSpan(0xffff0000), 8, 14, 0);
                contentText.setText(ss);
            } else if (bundle.containsKey("CONTENT_ANONYMOUS")) {
                contentText.setText(bundle.getString("CONTENT_ANONYMOUS"));
            }

            // Either question flag hides the message and button text even when content was set
            // above.
            if (bundle.containsKey("FROM_QUESTION_DISCUS")) {
                contentText.setVisibility(View.GONE);
                buttonText.setVisibility(View.GONE);
            }

            if (bundle.containsKey("FROM_QUESTION_DETAIL")) {
                contentText.setVisibility(View.GONE);
                buttonText.setVisibility(View.GONE);
            }

            String dailyRankTitle = bundle.getString(TITLE_KEY);
            // An empty or missing title keeps the layout's own title.
            if (!TextUtils.isEmpty(dailyRankTitle)) {
                titleText.setText(dailyRankTitle);
            }
        }
        builder.setView(view);
        //初始化控件
        initViews(view);
        //设置监听器
        initLisener();

        return builder.create();
    }

    private void initViews(View view) {
        qqLayout = (LinearLayout) view.findViewById(R.id.llSharePannelQQ);
        qzoneLayout = (LinearLayout) view.findViewById(R.id.llSharePannelQZone);
        weixinLayout = (LinearLayout) view.findViewById(R.id.llSharePannelWeixin);
        weixinCircleLayout = (LinearLayout) view.findViewById(R.id.llSharePannelWeixinCircle);
    }

    /**
     * Must run after initViews, which fills the four layout fields these calls use.
     */
    private void initLisener() {
        qqLayout.setOnClickListener(new QQShareClickListener(this));
        qzoneLayout.setOnClickListener(new QZoneShareClickListener(this));
        weixinLayout.setOnClickListener(new WeixinShareClickListener(this));
        weixinCircleLayout.setOnClickListener(new WeixinCircleShareClickListener(this));

    }

}
