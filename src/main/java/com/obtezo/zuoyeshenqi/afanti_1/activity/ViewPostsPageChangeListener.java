/*
 * Reacts to swipes between the two pages of the user-posts pager.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

class ViewPostsPageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
    final ViewPostsOfACertainUserActivity activity;
    final android.app.ActionBar tabBar;
    ViewPostsPageChangeListener(ViewPostsOfACertainUserActivity activity, android.app.ActionBar tabBar){
        this.activity = activity;
        this.tabBar = tabBar;
    }

    // keeps the tab bar and the title in step with the shown page
    @Override
    public void onPageSelected(int position) {
        // Selecting the tab by index relies on the tab order matching the page order of
        // ViewPostsPagerAdapter.
        tabBar.setSelectedNavigationItem(position);
        // Page 0 gets the user's name plus "问的题" and any other page gets "回答的题". With no user
        // loaded only the tab changes.
        if (activity.user != null) {
            if (position == 0) {
                activity.setActionBarTitleWithBack(activity.user.getUserName() + "问的题");
            } else {
                activity.setActionBarTitleWithBack(activity.user.getUserName() + "回答的题");
            }
        }
    }
}
