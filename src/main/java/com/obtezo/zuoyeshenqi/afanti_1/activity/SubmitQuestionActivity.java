/*
 * Screen for submitting a question built around an image: it shows a 180x168 thumbnail, takes a
 * text description, sets a coin offer on a seek bar capped at the lower of 50 and the balance, and
 * collects friends to ask for help. onCreate creates the mention collections, binds views, reads
 * the intent extras, wires listeners and then builds the progress dialog, in that order. Friend
 * choices arrive through onActivityResult and are kept in users, userIds, mentionIds and
 * mentionBuilder; listener classes receive this activity and read those fields. submitQuestion
 * shows the spinner and hands the install id, version and push id to a
 * SubmitQuestionRequestThread, and a SubmitQuestionHandler holds this activity.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.GradeSubjectCatalog;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.ImageSet;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.QuestionListManager;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti_1.network.UserInfoTask;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import java.util.ArrayList;
import java.util.Random;

public class SubmitQuestionActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
	ImageButton iconButton;
	EditText infoEdit;
	String questionInfo;
	String grade;
	String subject;
	SeekBar offerSeekBar;
	TextView offerRateText;
	Button submitButton;
	LinearLayout seekHelpLayout;
	LinearLayout submitLayout;
	ProgressDialog submitProgress;
	ImageButton filterButton;
	private ImageButton bonusButton;
	TextView notifyText;
	int questionId;
	ArrayList<ImageSet> categories;
	int offerProgress = -1;
	int balance = -1;
	ArrayList<User> users;
	ArrayList<Integer> userIds;
	String imageUrl;
	boolean directSubmit;
	Post post;
	Question question;
	private ImageButton seekHelpIcon;
	private TextView seekHelpText;
    /**
     * Holds the chosen ids as "#id" pieces joined together, for example "#3#7". It is rebuilt
     * together with mentionNames and mentionBuilder.
     */
    String mentionIds = "";
    private String mentionNames = "";
	StringBuilder mentionBuilder;
	/**
	 * Set once friends are chosen. While it is true, onStopTrackingTouch raises any offer below 5
	 * to 5.
	 */
	boolean seekHelpSelected = false;
	PopupWindow popupWindow = null;
	String resultText = null;
	String submitMessage = null;
	String submitResult = null;
	Handler handler = new SubmitQuestionHandler(this);
	/**
	 * Five fixed prompt strings; randomPrompt picks one of them.
	 */
	private static final String[] randomPrompts = {"小伙伴们,谁来帮我解一下这道题,我保证认真学!",
                                                "蓦然回首，答案就在灯火阑珊处。学霸帮帮忙~",
                                                "我愿用真心的感谢，换诸位学霸一个答案。",
                                                "我要让全世界都知道，这个答案，被你承包了！",
                                                "学霸、学神和答案，统统到我碗里来。"};

    /**
     * Must run before loadQuestion, which attaches listeners to the views looked up here.
     */
    private void bindViews(){
        iconButton = (ImageButton) findViewById(R.id.ivQuestionSubmitIcon);
        infoEdit = (EditText) findViewById(R.id.etQuestionSubmitInfomation);
        offerSeekBar = (SeekBar) findViewById(R.id.sbQuestionSubmitOffer);
        offerRateText = (TextView) findViewById(R.id.tvItemQuestionSubmitOfferRate);
        submitButton = (Button) findViewById(R.id.btQuestionSubmit);
        seekHelpLayout = (LinearLayout) findViewById(R.id.linearLayoutSeekHelp);
        submitLayout = (LinearLayout) findViewById(R.id.linearLayoutSubmit);
        filterButton = (ImageButton) findViewById(R.id.imbSubmitQuestionFilter);
        bonusButton = (ImageButton) findViewById(R.id.imbSubmitQuestionBonus);
        notifyText = (TextView) findViewById(R.id.tvQuestionSubmitNotifyTxt);
        seekHelpIcon = (ImageButton)findViewById(R.id.imbSubmitQuestionSeekHelpIcon);
        seekHelpText = (TextView)findViewById(R.id.tvQuestionSubmitSeekHelpTxt);
        TextView awardTips = (TextView) findViewById(R.id.tv_awardTips);
        String awardChars = "采纳满意答案，奖励1学币";
        SpannableString spannableString = new SpannableString(awardChars);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.YELLOW);
        // The span covers indices 7 to 11 of the 12-character string, which is the part after the
        // full-width comma, and colors it yellow.
        spannableString.setSpan(colorSpan, 7, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        awardTips.setText(spannableString);
        // The balance comes from the cached UserInfo, so the label starts as "0/" followed by that
        // balance.
        balance = UserInfo.getInstance().getAccount_balance();
        String tmp = "0" + "/" + balance;
        offerRateText.setText(tmp);
        // The maximum offer is the lower of the balance and 50: a balance of 30 gives a maximum of
        // 30, and a balance of 120 gives 50.
        if (balance <= 50) {
            offerSeekBar.setMax(balance);
        }else {
            offerSeekBar.setMax(50);
        }
    }

    private void loadQuestion(){
        Intent intent = getIntent();
        // -1 means no question id was supplied; in that case the "IMAGE_URL" extra supplies the
        // image path.
        questionId = intent.getIntExtra("QUESTION_ID", -1);
        if(intent.hasExtra("IMAGE_URL")) {
            imageUrl = intent.getStringExtra("IMAGE_URL");
        }
        directSubmit = intent.getBooleanExtra("DIRECT_SUBMIT", false);
        Logger.logDebug("SubmitQuestionActivity:", "questionId is " + questionId);

        // Builds the grade catalog and stores the resulting list in categories.
        applyActionBarBackground();

        // The task is given the seek bar and the balance label and runs with a null constructor
        // argument. It starts before the seek bar's change listener is attached below.
        final UserInfoTask task = new UserInfoTask(null);
        task.setSeekBar(offerSeekBar);
        task.setBalanceView(offerRateText);
        task.execute();

        if (questionId != -1) {
            // When an id is given, the stored question overrides imageUrl, and its question text
            // is used as the image file path.
            question = QuestionListManager.getInstance().findQuestionById(questionId, this);
            imageUrl = question.getQuestionText();
        }

        // A found question decodes its own text as the path; otherwise imageUrl from the intent is
        // used. A failed decode returns null, which leaves the button without an image.
        if( question != null){
            Bitmap bitmap = decodeScaledBitmap(question.getQuestionText());
            iconButton.setImageBitmap(bitmap);
        }
        else{
            Bitmap bitmap = decodeScaledBitmap(imageUrl);
            iconButton.setImageBitmap(bitmap);
        }

        iconButton.setOnClickListener(new ViewImageClickListener(this));

        submitButton.setOnClickListener(new SubmitButtonClickListener(this));
        // The activity itself handles seek bar changes; see onProgressChanged and
        // onStopTrackingTouch.
        offerSeekBar.setOnSeekBarChangeListener(this);
		// One listener instance serves both the filter button and the notify text. The help icon
		// and the help text likewise share one listener.
		SubmitQuestionSubjectClickListener filterClickListener = new SubmitQuestionSubjectClickListener(this);
        filterButton.setOnClickListener(filterClickListener);
        notifyText.setOnClickListener(filterClickListener);
        SubmitQuestionSeekHelpClickListener helpClickListener = new SubmitQuestionSeekHelpClickListener(this);
        seekHelpIcon.setOnClickListener(helpClickListener);
        seekHelpText.setOnClickListener(helpClickListener);
        submitLayout.setOnClickListener(new SubmitQuestionUpdateClickListener(this));
    }

    private void initProgressDialog(){
        // Created after loadQuestion; submitQuestion and onStop both check it for null.
        submitProgress = new ProgressDialog(this);
        submitProgress.setMessage("加载中..");
        submitProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        submitProgress.setCanceledOnTouchOutside(false);
    }

	final String randomPrompt(){
	    // A new Random is made on each call, and nextInt(length) returns an index from 0 to 4, so
	    // any of the five prompts can be chosen.
	    return randomPrompts[new Random().nextInt(randomPrompts.length)];
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// Results other than RESULT_OK leave the current selection untouched. On OK, all mention
		// fields are reset first, so a new selection replaces the old one instead of adding to it.
		if(resultCode == RESULT_OK) {
			users.clear();
			userIds.clear();
			mentionIds = "";
            mentionNames = "";
            mentionBuilder.delete(0, mentionBuilder.length());

			// An OK result with no intent clears the selection and restores the default label and
			// icon.
			if(intent == null) {
				seekHelpSelected = false;
                seekHelpText.setText("求助好友");
                seekHelpIcon.setImageResource(R.drawable.submit_question_seek_help_icon);
				userIds.clear();
            } else {
				// The list returned under "USERS" replaces the users field itself, not just its
				// contents.
				users = intent.getExtras().getParcelableArrayList("USERS");

				// Trace with users (3, "A") and (7, "B"): userIds becomes [3, 7], mentionIds
				// becomes "#3#7" and mentionNames becomes "A, B, ".
				for(User u : users) {
					int i = u.getUserId();
					String n = u.getUserName();
					userIds.add(i);
                    mentionIds = mentionIds + "#" + i;
                    mentionBuilder.append('\u001f');
                    mentionBuilder.append('\u001f');
                    mentionBuilder.append("@" + n);
                    mentionBuilder.append('\u001f');
                    mentionBuilder.append('\u001f');
					mentionNames+=n+", ";
				}
				
                seekHelpSelected = true;
                // Cuts the trailing ", " so that the label reads "A, B".
                seekHelpText.setText(mentionNames.subSequence(0, mentionNames.length()-2));
                seekHelpIcon.setImageResource(R.drawable.submit_question_seek_help_after);
            }
		}
	}

	/**
	 * Decodes in two passes: the first reads only the dimensions to pick a sample size, the second
	 * decodes the subsampled pixels, and the result is then stretched to exactly 180x168.
	 */
	public Bitmap decodeScaledBitmap(String imageUrl) {
        float width_tmp, height_tmp;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; //只解析图片边沿，获取宽高
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap b = BitmapFactory.decodeFile(imageUrl, options);
        Logger.logDebug("getQuestionIconImage","decoding image which should be cached");
        int w = options.outWidth;
        int h = options.outHeight;
        // 计算缩放比
        if (w <= 180 && h <= 168) {
            // Images that already fit 180x168 need no subsampling; the decoder treats a sample
            // size of 0 like 1.
            width_tmp = height_tmp = 0;
        } else {
            // Example: a 720x504 image gives ratios of 4.0 and 3.0.
            width_tmp = (float) w / 180;
            height_tmp = (float) h / 168;
        }
        options.inJustDecodeBounds = false;
        // Takes the larger ratio and truncates it: 720x504 gives 4, and 400x300 gives 2.22 and
        // 1.79, so 2.
        options.inSampleSize = (int) Math.max(width_tmp, height_tmp);

        b = BitmapFactory.decodeFile(imageUrl, options);
        if (b == null) {
            return null;
        }
        // Stretches the result whatever its aspect ratio: 720x504 decodes at sample size 4 to
        // 180x126 and is then stretched to 180x168.
        b = Bitmap.createScaledBitmap(b, 180, 168, true);
        return b;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("提交问题");
        // Created before bindViews and loadQuestion, because onActivityResult clears these without
        // a null check.
        users = new ArrayList<>();
        userIds  = new ArrayList<>();
        mentionBuilder = new StringBuilder();
		bindViews();
		loadQuestion();
        initProgressDialog();
    }

	public void applyActionBarBackground(){
        GradeSubjectCatalog.buildGradeList();
        categories = GradeSubjectCatalog.gradeList;
	}

    public void submitQuestion() {
        // The install id is null when it was never stored. The version comes from resources and
        // the push id from the cached UserInfo.
        String android_token = getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE).getString("INSTALL_ID", null);
        String version = getResources().getString(R.string.version);
        String jid = UserInfo.getInstance().getPushId();
        if(submitProgress != null) {
            submitProgress.show();
            Logger.logDebug("SubmitQuestionActivity:","submitButton disabled");
        }
        // The request runs on a separate thread that receives this activity along with the three
        // values.
        SubmitQuestionRequestThread thread = new SubmitQuestionRequestThread(this, android_token, version, jid);
        thread.start();
    }

    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(infoEdit.getWindowToken(), 0);
    }

    public void showSeekHelpTips(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialog = inflater.inflate(R.layout.dialog_seek_help_tips, null);
        builder.setView(dialog);
        // The dialog is shown before its button is looked up, and the dismiss listener is given
        // the dialog so it can close it.
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Button seekHelpDismiss = (Button) dialog.findViewById(R.id.btSeekHelpTips);
        seekHelpDismiss.setOnClickListener(new SubmitQuestionDismissClickListener(this, alertDialog));
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// For the up button the keyboard is hidden first; the superclass still handles the
			// item, and its result is returned.
			hideKeyboard();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onPause(){
		super.onPause();
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Runs for user drags and for programmatic setProgress calls, such as the one in
		// onStopTrackingTouch, so the label and icon stay in step either way. Any offer above 0
		// shows the selected bonus icon.
		offerProgress = seekBar.getProgress();
        String tmp = seekBar.getProgress() + "/" + balance;
        if(offerProgress > 0) {
        	bonusButton.setImageResource(R.drawable.submit_question_bonus_selected);
		} else {
			bonusButton.setImageResource(R.drawable.submit_question_bonus);
		}
		offerRateText.setText(tmp);
	}
	@Override
	public void onStartTrackingTouch(SeekBar s){
		
	}
	@Override
	public void onStop() {
		super.onStop();
        // Dismisses the spinner when the screen leaves the foreground, so the dialog does not
        // outlive its window.
        if(submitProgress != null)
		    submitProgress.dismiss();
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Checked only when the user releases the bar: with helpers chosen, an offer from 0 to 4
		// snaps to 5 and a long toast is shown.
		if(offerProgress < 5 && seekHelpSelected) {
			seekBar.setProgress(5);
			ToastUtil.showLongToast("求助好友至少悬赏5学币哦~");
		}
	}
}
