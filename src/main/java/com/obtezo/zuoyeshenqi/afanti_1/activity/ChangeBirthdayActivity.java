/*
 * Lets the user pick a new birthday. onCreate loads the stored birthday into year, month and day,
 * starts the date picker with them and a change listener, and wires the submit button to a save
 * listener. A non-cancelable spinner dialog and a handler are also prepared, and both listeners
 * receive this activity.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.DatePicker;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import java.util.Calendar;
import java.util.Date;

public class ChangeBirthdayActivity extends BaseActivity {
    ProgressDialog progressDialog;
    private Button submitButton;
    private DatePicker datePicker;
    int year, month, day;
    private Date birthday;
    Date selectedBirthday;
    // 日期文本
    String birthdayText;
    String oldBirthdayText;
    String newBirthdayText;
    String emptyText = "";

    // 提示处理
    Handler handler = new BirthdayUpdateHandler(this);

    /**
     * With no stored birthday this falls back to year 2000, month 0 and day 1. Calendar months
     * start at 0, as DatePicker months do, so a March birthday gives month 2 and needs no
     * conversion.
     */
    private void loadBirthday() {
        birthday = UserInfo.getInstance().getBirthday();


        if (birthday == null) {
            year = 2000;
            month = 0;
            day = 1;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(birthday);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);
        }
    }
    /**
     * activity_change_birthday界面创建后执行
     *
     * @param savedInstanceState
     *            保存的实例状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_birthday);
        setActionBarTitleWithBack("修改生日");

        // Must run before datePicker.init, which reads year, month and day.
        loadBirthday();

        progressDialog = new ProgressDialog(this);
        // Neither the back key nor a touch outside can dismiss the dialog while the change is in
        // progress.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("修改中");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        datePicker = (DatePicker) findViewById(R.id.dpChooseBirthday);

        datePicker.init(year, month, day, new BirthdayDateChangedListener(this));

        submitButton = (Button) findViewById(R.id.btnChangeBirthdaySubmit);
        submitButton.setOnClickListener(new BirthdaySaveClickListener(this));
    }
}
