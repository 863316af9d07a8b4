package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.MallItem;
import com.obtezo.zuoyeshenqi.afanti_1.utils.CommonUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import java.util.ArrayList;
import java.util.Timer;

/**
 * The exchange form for one mall item (extra "GOODSITEM"). ConvertGoodsTask sends it; after a
 * success or a timeout the screen moves on to the exchange history, after a failure the form is
 * enabled again.
 */
public class ConvertGoodsActivity extends BaseActivity {
    MallItem goods;
    EditText phoneEdit, qqEdit, nameEdit, addressEdit, noteEdit;
    ProgressDialog progressDialog;
    Button convertButton;
    private Timer timer = new Timer();

    /**
     * False while an exchange is being sent, so a second tap sends nothing.
     */
    boolean canConvert() {
        return goods != null && convertButton.isEnabled();
    }

    /**
     * Checks the form. On false, message holds the reason as its first entry.
     */
    boolean defineMessage(ArrayList<String> message) {
        if (!CommonUtils.isValidPhoneNumber(phoneEdit.getText().toString().trim())) {
            message.add("请输入正确的手机号码");
            return false;
        }
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            message.add("请输入收货人姓名");
            return false;
        }
        if (TextUtils.isEmpty(addressEdit.getText().toString().trim())) {
            message.add("请输入收货地址");
            return false;
        }
        return true;
    }

    /**
     * showing true: the exchange is being sent. showing false: it went through (msg null) or timed
     * out (msg says so); either way the history screen follows.
     */
    void showFailAlarm(boolean showing, String msg) {
        if (showing) {
            convertButton.setEnabled(false);
            convertButton.setText("兑换中...");
            progressDialog.setMessage("兑换中...");
            progressDialog.show();
        } else {
            if (msg != null)
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            else
                progressDialog.setMessage("兑换成功");
            timer.schedule(new ConvertGoodsRedirectTask(this), 1500);
        }
    }

    void onConvertFailed() {
        progressDialog.setMessage("兑换失败，请稍后再试");
        timer.schedule(new ConvertGoodsResetTask(this), 1500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_goods);
        setActionBarTitleWithBack("兑换商品");
        goods = getIntent().getParcelableExtra("GOODSITEM");

        phoneEdit = (EditText) findViewById(R.id.etConvertGoodsPhone);
        qqEdit = (EditText) findViewById(R.id.etConvertGoodsQQ);
        nameEdit = (EditText) findViewById(R.id.etConvertGoodsName);
        addressEdit = (EditText) findViewById(R.id.etConvertGoodsAddress);
        noteEdit = (EditText) findViewById(R.id.etConvertGoodsNote);
        convertButton = (Button) findViewById(R.id.btnConvertGoods);

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        if (goods != null) {
            ((TextView) findViewById(R.id.tvConvertGoodsName)).setText(goods.getName());
            ((TextView) findViewById(R.id.tvConvertGoodsPrice)).setText(goods.getPrice() + " 学币");
        }
        phoneEdit.setText(UserInfo.getInstance().getTelephone());
        qqEdit.setText(UserInfo.getInstance().getQQ());
        convertButton.setOnClickListener(new ConvertGoodsClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }
}
