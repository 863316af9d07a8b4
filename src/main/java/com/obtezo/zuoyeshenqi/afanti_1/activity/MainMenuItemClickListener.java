/*
 * Item-click listener for the main screen's popup menu. It maps each menu position to an activity,
 * starts that activity and then dismisses activity.popupWindow. Positions 0 to 11 each pick one
 * screen, so their order must match the order of the menu list. At position 0, anonymous users are
 * sent to registration instead.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cylelia.quyixian.activity.QExainMainPannel;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;

class MainMenuItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    MainMenuItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The CLEAR_TOP flag is set once, before the switch, so every target below is started with
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 清空返回栈中其他activity
        switch (position) {
            case 0:       // 我的信息
                // Anonymous users go to registration with the value 3 and the popup is closed; the
                // return skips the startActivity call at the end.
                if (LeshangxueApplication.getInstance().getLoginState() == AccountState.ANONYMOUS_USER_S) {
                    LeshangxueApplication.getInstance().startRegisterActivity(activity, 3);
                    activity.popupWindow.dismiss();
                    return;
                }

                intent.setClass(activity, PersonalityActivity.class);
                break;
            case 1:      // 提问历史
                intent.setClass(activity, QuestionHistoryActivity.class);
                break;

            case 2:      // 我的回复
                intent.setClass(activity, MyReplyActivity.class);
                break;

            case 3:
                intent.setClass(activity, QExainMainPannel.class);
                break;
            case 4:      // 朋友圈
                intent.setClass(activity, FriendsCircleActivity.class);
                break;

            case 5:   // 商城
                intent.setClass(activity, MallActivity.class);
                break;

            case 6: // 反馈

                intent.setClass(activity, FeedbackActivity.class);
                break;

            case 7: // 题库广场
                intent.setClass(activity, QuestionSquareActivity.class);
                break;
            case 8: // 暑期活动
                intent.setClass(activity, LotteryMainActivity.class);
                break;
            case 9: // 我的收藏
                intent.setClass(activity, MyFavoriteActivity.class);
                break;
            case 10: // 拍题帮助
                intent.setClass(activity, HelpForQuestionActivity.class);
                break;
            case 11: // 短信邀请好友
                intent.setClass(activity, ChooseContactActivity.class);
                break;
            // Positions above 11 leave the intent with no target class, and it is still passed to
            // startActivity below.
            default:
                break;
        }

        // Every branch dismisses the popup only after startActivity; the anonymous case at
        // position 0 dismisses it itself before returning.
        activity.startActivity(intent);
        activity.popupWindow.dismiss();

    }
}
