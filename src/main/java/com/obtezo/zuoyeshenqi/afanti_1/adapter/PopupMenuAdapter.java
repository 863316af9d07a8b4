/*
 * Binds the overflow menu's titles to rows whose icon and extras depend on the row position. Row 0
 * is the account entry: its icon, status text and title layout change with the login state and
 * user info from the application and user singletons. Rows 1 to 7 each get a fixed icon. Red
 * points on rows 0 and 1 follow named nodes in RedPointManager. Because row 0 can replace the
 * title's layout params, each row keeps its original params in a tag and restores them on every
 * bind before the position switch runs.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ImageUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.RedPointManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti_1.view.VView;

import java.util.ArrayList;
import java.util.List;

public class PopupMenuAdapter extends BaseAdapter {

	private List<String> items;
	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * A null or empty list is replaced by a new empty list, so getCount never sees null. A
	 * non-empty list is kept by reference, so the caller's later changes to it show up after the
	 * adapter is notified.
	 */
	public PopupMenuAdapter(Context context,List<String> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		if(items!= null && items.size()>0)
			this.items = items;
		else if(items== null)
			this.items = new ArrayList<String>();
		else if(items.size() == 0)
			this.items = new ArrayList<String>();
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MainMenuItemHolder holder;
		if(convertView == null) {
			holder = new MainMenuItemHolder();
			convertView = this.inflater.inflate(R.layout.item_main_menu, null);
			
			holder.icon = (VView)convertView.findViewById(R.id.ivMainMenuItemIcon);
			holder.title = (TextView)convertView.findViewById(R.id.tvMainMenuItemATitle);
			holder.content = (TextView)convertView.findViewById(R.id.tvMainMenuItemAContent);
			holder.redPoint = (ImageView)convertView.findViewById(R.id.ivRedPointMainOverflow);
			// The title's original layout params are stored under its own id as the tag key, so a
			// row that showed the custom row-0 layout can get its normal layout back when reused
			// at another position.
			holder.title.setTag(R.id.tvMainMenuItemATitle, holder.title.getLayoutParams());
			
			convertView.setTag(holder);
			
		} else {
			holder = (MainMenuItemHolder)convertView.getTag();
		}
		
		// The params are restored before the switch, because otherwise a row recycled from
		// position 0 in the anonymous state would keep the margins set for the lone login entry.
		ViewGroup.LayoutParams defaultTitleParams = (ViewGroup.LayoutParams)holder.title.getTag(R.id.tvMainMenuItemATitle);
		if(defaultTitleParams != null && holder.title.getLayoutParams() != defaultTitleParams)
			holder.title.setLayoutParams(defaultTitleParams);
		// Each position maps to a fixed icon, so the order of items must match these cases.
		// Positions above 7 only get their title, which leaves the icon and red point of whatever
		// row was recycled.
		switch(position) {
		case 0:
			// An anonymous user gets the not-logged-in icon and no status line, and the title gets
			// fixed margins of 26 left and 45 top, in pixels, so it stands alone as a login or
			// register entry.
			if(LeshangxueApplication.getInstance().getLoginState() == AccountState.ANONYMOUS_USER_S) {
				
				holder.icon.setImageResource(R.drawable.icon_main_menu_persion_nolog);
				holder.content.setVisibility(View.GONE);
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(26, 45, 0, 0);//绘制一个纯'登录/注册'菜单项
				holder.title.setLayoutParams(params);
			} else {
				
				holder.content.setVisibility(View.VISIBLE);
				// Any state other than anonymous and login success shows the network failure text.
				if(LeshangxueApplication.getInstance().getLoginState() == AccountState.ACCOUNT_LOGIN_SUCCESS_S)
					holder.content.setText("已登录");
				else
					holder.content.setText("登录失败，请检查网络");
				
				// The avatar is loaded from the user's icon URL only when it is non-empty;
				// otherwise the default logged-in icon is used.
				if(UserInfo.getInstance().iconURL != null && UserInfo.getInstance().iconURL.length() > 0) {
					ImageUtils.loadVIcon(holder.icon,UserInfo.getInstance().iconURL,0,UserInfo.getInstance().getCertify());
					
				} else {
					holder.icon.setImageResource(R.drawable.icon_main_menu_persion_log);
				}
				
			}
			// The certification flag is applied to row 0 in both login branches, so an anonymous
			// row also gets it.
			holder.icon.setV(UserInfo.getInstance().getCertify());
			// Only rows 0 and 1 can show a red point, each following its own named node. Rows 2 to
			// 7 always hide it, which also clears a point left on a recycled view.
			holder.redPoint.setVisibility(RedPointManager.getInstance().getNode("LITTLE_POINT_PERSONALITY").hasRedPoint() ?  View.VISIBLE : View.GONE);
			break;
		case 1:
			holder.icon.setImageResource(R.drawable.my_ask_main);
			holder.content.setVisibility(View.GONE);
			holder.redPoint.setVisibility(RedPointManager.getInstance().getNode("LITTLE_POINT_QUESTION_HISTORY").hasRedPoint() ? View.VISIBLE : View.GONE);
			break;
		case 2:
			holder.icon.setImageResource(R.drawable.my_answer_main);
			holder.content.setVisibility(View.GONE);
			holder.redPoint.setVisibility(View.GONE);
			break;
		case 3:
			holder.icon.setImageResource(R.drawable.favorite_mine);
			holder.content.setVisibility(View.GONE);
			holder.redPoint.setVisibility(View.GONE);
			break;
		case 4:
			holder.icon.setImageResource(R.drawable.friends_circle_main);
			holder.content.setVisibility(View.GONE);
			holder.redPoint.setVisibility(View.GONE);
			break;
		case 5:
			holder.icon.setImageResource(R.drawable.pseudo_mall_main);
			holder.content.setVisibility(View.GONE);
			holder.redPoint.setVisibility(View.GONE);
			break;
		case 6:
			holder.icon.setImageResource(R.drawable.feedback_main);
			holder.content.setVisibility(View.GONE);
			holder.redPoint.setVisibility(View.GONE);
			break;
		case 7:
			holder.icon.setImageResource(R.drawable.menu_question_square);
			holder.content.setVisibility(View.GONE);
			holder.redPoint.setVisibility(View.GONE);
			break;
		}
		holder.title.setText(this.items.get(position));
		return convertView;
	}

}
