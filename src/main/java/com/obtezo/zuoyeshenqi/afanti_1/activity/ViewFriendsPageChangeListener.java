package com.obtezo.zuoyeshenqi.afanti_1.activity;

class ViewFriendsPageChangeListener extends android.support.v4.view.cb {
    final ViewFriendsActivity activity;
    final android.support.v7.a.a_2 tabBar;
    ViewFriendsPageChangeListener(ViewFriendsActivity activity, android.support.v7.a.a_2 tabBar){
        this.activity = activity;
        this.tabBar = tabBar;
    }
    // keeps the tab bar and the title in step with the shown page
    @Override
    public void a(int position) {
        tabBar.b(position);
        if (activity.user != null) {
            // Position 0 gets the 的关注 title and every other position gets 的粉丝. With no user
            // loaded, the title stays as it is. ViewFriendsTabListener sets the same titles.
            if (position == 0) {
                activity.setActionBarTitle(activity.user.getUserName() + "的关注");
            } else {
                activity.setActionBarTitle(activity.user.getUserName() + "的粉丝");
            }
        }
    }
}
