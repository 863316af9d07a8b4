/*
 * Shows one saved wrong question for review. onCreate creates a Volley queue, records the screen
 * size and rebuilds an ArrangListInfo from the intent extras. initViews then binds the views,
 * sizes the remark button and starts ArrangeDetailLoadRunnable on a new thread. It also passes one
 * shared click listener to the action bar title and to the answer, remark and variant-training
 * rows. loadAnswer and saveMemo post to the queue with listener classes that each receive this
 * activity; openChangeTrain passes the question id on, captureWebView saves a WebView render as a
 * JPEG and forwards its path to SubmitQuestionActivity, and onDestroy stops the queue.
 */
package com.cylelia.quyixian.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylelia.quyixian.adapter.KnowledgeListAdapter;
import com.cylelia.quyixian.info.AnswerInfo;
import com.cylelia.quyixian.info.ArrangListInfo;
import com.cylelia.quyixian.net.ActivityStack;
import com.cylelia.quyixian.net.AppConfig;
import com.cylelia.quyixian.net.JsonRequest;
import com.cylelia.quyixian.view.ProgressDialogHelper;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.BaseActivity;
import com.obtezo.zuoyeshenqi.afanti_1.activity.SubmitQuestionActivity;
import com.obtezo.zuoyeshenqi.afanti_1.utils.StorageUtil;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most fields and several methods have package access; the handler, runnable and listener objects
 * created here are all constructed with this activity, and loadAnswer, saveMemo, openChangeTrain
 * and captureWebView have no caller inside this class.
 */
public class ArrangeDetailActivity extends BaseActivity {
    /*
     * DEBUG 标记常量
     */
    private static final String DEBUG = "ArrangDetailActivity: *** ";

    /**
     * 错题信息
     */
    ArrangListInfo arrangeInfo;

    /*
     * 答案与备注的布局
     */
    LinearLayout answerLayout;

    LinearLayout remarkLayout;

    private LinearLayout knowledgeLayout; //知识点列表的布局

    private RelativeLayout contentLayout; //总的内容布局

    /*
     * Web 视图，分别是题目，答案，解析
     */
    WebView questionView;

    WebView answerWebView;

    WebView analysisWebView;

    private ListView knowledgeList;

    EditText remarkEdit;

    LinearLayout nullLayout;

    Button remarkSureButton;

    ImageView answerIcon;

    ImageView remarkIcon;

    ImageView changeTrainIcon;

    TextView answerText;

    TextView remarkText;

    TextView changeTrainText;

    LinearLayout orderAnswerLayout;

    LinearLayout remarkClickLayout;

    LinearLayout changeTrainLayout;

    ScrollView scrollView;

    KnowledgeListAdapter adapter;

    List<String> knowledgeNames = new ArrayList<String>();

    List<Integer> knowledgeIds = new ArrayList<Integer>();//存储知识点的id

    Map<Integer, Boolean> knowledgeStates = new HashMap<Integer, Boolean>();

    Spanned spannedText;

    /**
     * Owned by this activity: created in onCreate before initViews, so it exists before any
     * listener set there can fire, and stopped in onDestroy.
     */
    com.android.volley.RequestQueue requestQueue;

    // 获取屏幕宽度与高度
    int screenWidth;

    /**
     * Both pixel sizes are set in onCreate before initViews, which derives the remark button size
     * from screenWidth.
     */
    int screenHeight;

    /*
     * 定义答案信息
     */
    AnswerInfo answerInfo;

    Handler handler = new ArrangeDetailHandler(this);

    /**
     * 拼接目录与文件名
     *
     * @param src 目录
     * @param path 文件名
     * @return 完整路径
     */
    private String joinPath(String src, String path) {
        // No separator cleanup: with File.separator "/", joinPath("dir", "a.jpg") gives
        // "dir/a.jpg", while a src ending in "/" yields a doubled separator.
        return src + File.separator + path;
    }

    /**
     * 将图片转发出去
     *
     * @param mBitmap
     * @param imgUrl 图片存在的目录
     * @param fileName 图片名
     */
    private void showSubmitImage(Bitmap mBitmap, String imgUrl, String fileName) {
        // Only the full path crosses to SubmitQuestionActivity, with DIRECT_SUBMIT set to true;
        // the bitmap is recycled once the intent is started, so callers must not touch mBitmap
        // after this returns.
        fileName = joinPath(imgUrl, fileName);
        Log.i(DEBUG, "web view image is : " + fileName);
        startActivity(new Intent(this, SubmitQuestionActivity.class).putExtra("IMAGE_URL", fileName)
                .putExtra("DIRECT_SUBMIT", true));
        mBitmap.recycle();
    }

    void captureWebView(WebView webView) {
        // 截取有效的图片
        Picture obj = webView.capturePicture();
        // capturePicture records the whole page content rather than only the visible area, and
        // ARGB_8888 takes 4 bytes per pixel, so a 1080 by 4000 page needs 17,280,000 bytes; a zero
        // width or height makes createBitmap throw.
        Bitmap mBitmap = Bitmap.createBitmap(obj.getWidth(), obj.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(mBitmap);
        obj.draw(mCanvas);

        // 保存截图
        String fileName = System.currentTimeMillis() + "_webview.jpg";
        String file = StorageUtil.getDcimDir(this);
        // A null directory means no usable external storage; the user gets a toast and nothing is
        // written or forwarded.
        if (file == null) {
            ToastUtil.showLongToast("未找到SD卡，请尝试关闭USB大容量存储器模式");
            return;
        }
        // The millisecond timestamp prefix gives each capture its own file name, so earlier
        // captures are not overwritten.
        File f = new File(file, fileName);

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(f);
            if (fileOutputStream != null && mBitmap != null) {
                // 保存图片
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                // JPEG quality is 90 of 100; the stream is flushed and closed before forwarding so
                // the file is complete when the next screen reads the path.
                fileOutputStream.flush();
                fileOutputStream.close();
                // 转发图片
                showSubmitImage(mBitmap, file, fileName);
            }
        } catch (Exception e) {
            // Any failure opening, compressing or writing is only logged: the user sees no message
            // and nothing is forwarded.
            Log.e(DEBUG, " get image " + e.toString());
        } finally {
            // Closes the stream on the paths where compress or flush threw before the close inside
            // the try; a second close of an already closed stream has no effect.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    Log.e(DEBUG, " close image " + e.toString());
                }
            }
        }
    }

    //编写解析按钮，知识点按钮以及答案点击事件
    private View.OnClickListener clickListener = new ArrangeDetailClickListener(this);

    /**
     * 实现保存备注的功能
     */
    void saveMemo(String memo, int id) {
        // Shows the progress dialog, then posts memo and the id as a decimal string to the
        // mng_savememo action, with the token carried in the query string;
        // ArrangeDetailSaveMemoListener gets the response and ArrangeDetailFetchErrorListener any
        // failure.
        ProgressDialogHelper.showProgressDialog(this);
        final String strUrl =
                AppConfig.baseUrl + "index.aspx?token=" + AppConfig.token + "&action=mng_savememo";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("memo", memo);
        map.put("id", id + "");
        JsonRequest request = new JsonRequest(strUrl, new ArrangeDetailSaveMemoListener(this), new ArrangeDetailFetchErrorListener(this), map);
        requestQueue.add(request);
    }

    //实现标题，题目，答案，解析的加载，以及知识点的点击事件
    private void initViews() {
        // Needs setContentView done and screenWidth set, as onCreate ensures; before
        // setContentView every findViewById here would return null.
        scrollView = (ScrollView) findViewById(R.id.arrange_scroll);
        nullLayout = (LinearLayout) findViewById(R.id.linear_null);
        answerIcon = (ImageView) findViewById(R.id.btn_arrange_order_answer);
        remarkIcon = (ImageView) findViewById(R.id.btn_arrange_detail_remark);
        changeTrainIcon = (ImageView) findViewById(R.id.btn_arrange_detail_changetrain);
        answerText = (TextView) findViewById(R.id.tv_arrange_order_answer);
        remarkText = (TextView) findViewById(R.id.tv_arrange_detail_remark);
        changeTrainText = (TextView) findViewById(R.id.tv_arrange_detail_changetrain);
        orderAnswerLayout = (LinearLayout) findViewById(R.id.ll_arrange_order_answer);
        remarkClickLayout = (LinearLayout) findViewById(R.id.ll_arrange_detail_remark);
        changeTrainLayout = (LinearLayout) findViewById(R.id.ll_arrange_detail_changetrain);
        // 题目
        questionView = (WebView) findViewById(R.id.tv_arrange_detail_question);
        questionView.getSettings().setDefaultTextEncodingName("UTF-8");
        contentLayout = (RelativeLayout) findViewById(R.id.relative_arrange_detail_content);
        answerLayout = (LinearLayout) findViewById(R.id.linear_answer);
        // 加载 webview
        answerWebView = (WebView) findViewById(R.id.tv_ans);
        analysisWebView = (WebView) findViewById(R.id.tv_ana);
        knowledgeLayout = (LinearLayout) findViewById(R.id.linear_knowledge);
        knowledgeList = (ListView) findViewById(R.id.knowledge_list);
        remarkLayout = (LinearLayout) findViewById(R.id.linear_remark);
        remarkEdit = (EditText) findViewById(R.id.remark_edit);
        remarkSureButton = (Button) findViewById(R.id.remark_sure);
        // The params are changed in place before the first layout pass: on a 1080-pixel-wide
        // screen the button becomes 216 wide and 216 * 2 / 5 = 86 high after integer division,
        // with margins of 0, 10, 10 and 20 pixels for left, top, right and bottom.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) remarkSureButton.getLayoutParams();
        params.width = screenWidth / 5;
        params.height = screenWidth / 5 * 2 / 5;
        params.setMargins(0, 10, 10, 20);

        setActionBarTitleWithIcon("错题复习", R.drawable.submit_question_seek_help_icon, clickListener);

        // 启动加载数据线程
        new Thread(new ArrangeDetailLoadRunnable(this)).start();
        //实现知识点的点击事件
        knowledgeList.setOnItemClickListener(new ArrangeDetailItemClickListener(this));
        //为查看答案图标布局设置点击事件
        orderAnswerLayout.setOnClickListener(clickListener);
        //为备注图标布局设置点击事件
        remarkClickLayout.setOnClickListener(clickListener);
        //为变式训练图标布局设置点击事件
        changeTrainLayout.setOnClickListener(clickListener);
    }

    /**
     * 跳转至变式训练界面
     */
    final void openChangeTrain() {
        //跳转至变式训练界面
        Intent intent = new Intent(this,ChangeTrainActivity.class);
        //传入错题id参数
        intent.putExtra("qid",arrangeInfo.getQuestionID());
        // The question id goes out as the int extra "qid", the key ChangeTrainActivity reads;
        // arrangeInfo must be non-null, which needs the intent extras read in onCreate.
        startActivity(intent);
    }

    /**
     * 请求答案
     */
    final void loadAnswer() {
        // Posts token and qid (the question id as a string) to the Ans/ endpoint;
        // ArrangeDetailResponseListener and ArrangeDetailNetworkErrorListener, both given this
        // activity, handle success and failure, and like openChangeTrain this needs arrangeInfo
        // set.
        ProgressDialogHelper.showProgressDialog(this);
        final String strUrl = AppConfig.baseUrl + "Ans/";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", AppConfig.token);
        map.put("qid", "" + arrangeInfo.getQuestionID());
        requestQueue.add(new JsonRequest(strUrl, new ArrangeDetailResponseListener(this), new ArrangeDetailNetworkErrorListener(this), map));
        requestQueue.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arrange_detail);

        ActivityStack.addActivity(this);

        // The queue is created before initViews starts the loader and wires listeners that may
        // send requests.
        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);

        // 获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // 获取传来的信息（错题练习界面）
        Bundle bundle = this.getIntent().getExtras();
        // Without extras arrangeInfo stays null; with extras, missing int keys read as 0 and
        // missing string keys as null.
        if (bundle != null) {
            //错题信息
            arrangeInfo = new ArrangListInfo();
            String getQuestion = bundle.getString("getQuestion");
            String getAddTime = bundle.getString("getAddTime");
            int getPage = bundle.getInt("getPage");
            int getBookID = bundle.getInt("getBookID");
            String getBookName = bundle.getString("getBookName");
            int getID = bundle.getInt("getID");
            String getN = bundle.getString("getN");
            int getQuestionID = bundle.getInt("getQuestionID");
            int getTypeEasy = bundle.getInt("getTypeEasy");

            arrangeInfo.setQuestion(getQuestion);
            arrangeInfo.setAddTime(getAddTime);
            arrangeInfo.setPage(getPage);
            arrangeInfo.setBookID(getBookID);
            arrangeInfo.setBookName(getBookName);
            arrangeInfo.setID(getID);
            arrangeInfo.setN(getN);
            arrangeInfo.setQuestionID(getQuestionID);
            arrangeInfo.setTypeEasy(getTypeEasy);
        }

        //启动各种View组件
        initViews();
    }

    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
