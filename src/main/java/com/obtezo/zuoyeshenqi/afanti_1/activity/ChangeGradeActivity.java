/*
 * Lets the user choose a grade. The choices come from a string-array resource, and the adapter
 * also gets the current grade from UserInfo. Item taps go to a listener that receives this
 * activity. submitSelectedGrade maps unusedGrade to a level code and sends it through
 * RequestManager.changeStage, with a listener that gets the activity and the code. A
 * non-cancelable progress dialog and a handler are prepared for those listeners.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.cylelia.quyixian.net.RequestManager;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.adapter.GradeListAdapter;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import java.util.ArrayList;

public class ChangeGradeActivity extends BaseActivity{
    private Context context;
    private SharedPreferences prefs;
    ProgressDialog progressDialog;
    String grade;
    // 可选年级列表
    String[] grades;
    // 欲保存的年级
    String unusedGrade;
    // 可选年级列表UI
    ListView gradeList;
    // 可选年级列表适配器
    GradeListAdapter gradeAdapter;

    String unusedText;
    String emptyText = "";

    Handler handler = new GradeUpdateHandler(this);

    /**
     * 提交服务器
     *
     * @param grde
     *            年级码
     */
    private void submitGrade(final int grde) {
        // The request is asynchronous; its outcome reaches a listener built with this activity and
        // the same level code.
        RequestManager.getInstance().changeStage(grde, new GradeServerSwitchListener(this, grde));
    }

    /**
     * 根据年级名称得到年级码: 高中返回2, 其他返回1
     *
     * @param grade
     * @return
     */
    public int gradeToLevel(String grade) {
        // Only an exact match with one of the three listed grade names gives 2. Any other string,
        // including null, gives 1, because equals is called on the listed names and never on the
        // argument. For example, "高二" gives 2 and "初三" gives 1.
        ArrayList<String> al = new ArrayList<String>();
        al.add("高一");
        al.add("高二");
        al.add("高三");


        for(String grd : al){
            if(grd.equals(grade)){
                return 2;
            }
        }
        return 1;
    }


    /**
     * Reads unusedGrade as it stands; if it is still null, gradeToLevel sends level 1.
     */
    public void submitSelectedGrade(){
        submitGrade(gradeToLevel(unusedGrade));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_grade);
        setActionBarTitleWithBack("修改年级");
        context = this;
        prefs = LeshangxueApplication.getInstance().getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);

        grade = UserInfo.getInstance().getGrade();
        // A missing grade becomes the empty string, so the adapter never receives null.
        if (grade == null) {
            grade = "";
        }
        grades = getResources().getStringArray(R.array.personality_grades_array);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("修改中");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        gradeList = (ListView) findViewById(R.id.lvChangeGrade);
        gradeAdapter = new GradeListAdapter(context,grades ,grade);
        gradeList.setAdapter(gradeAdapter);
        gradeList.setOnItemClickListener(new GradeItemClickListener(this));
    }

}
