/*
 * Reacts to swipes between the two pages of the friends pager.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

class ViewFriendsPageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
    final ViewFriendsActivity activity;
    final android.app.ActionBar tabBar;
    ViewFriendsPageChangeListener(ViewFriendsActivity activity, android.app.ActionBar tabBar){
        this.activity = activity;
        this.tabBar = tabBar;
    }
    // keeps the tab bar and the title in step with the shown page
    @Override
    public void onPageSelected(int position) {
        // Selecting the tab by index relies on the tab order matching the page order of
        // ViewFriendsPagerAdapter.
        tabBar.setSelectedNavigationItem(position);
        // Page 0 gets the user's name plus "的关注" and any other page gets "的粉丝". With no user
        // loaded only the tab changes.
        if (activity.user != null) {
            if (position == 0) {
                activity.setActionBarTitleWithBack(activity.user.getUserName() + "的关注");
            } else {
                activity.setActionBarTitleWithBack(activity.user.getUserName() + "的粉丝");
            }
        }
    }
}
