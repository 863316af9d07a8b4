/*
 * Drives the friends pager from the action-bar tabs; ViewFriendsPageChangeListener handles the
 * other direction, moving the tabs when the pager is swiped.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

class ViewFriendsTabListener implements android.app.ActionBar.TabListener{
    final ViewFriendsActivity activity;

    ViewFriendsTabListener(ViewFriendsActivity activity){
        this.activity = activity;
    }

    // moves the pager to the tab's page and updates the title
    @Override
    public void onTabSelected(android.app.ActionBar.Tab tab, android.app.FragmentTransaction ft) {
        activity.pager.setCurrentItem(tab.getPosition());
        // Tab 0 gets the user's name plus "的关注" and any other tab gets "的粉丝"; the title is left
        // alone while user is null.
        if (activity.user != null) {
            if (tab.getPosition() == 0) {
                activity.setActionBarTitleWithBack(activity.user.getUserName() + "的关注");
            } else {
                activity.setActionBarTitleWithBack(activity.user.getUserName() + "的粉丝");
            }
        }
    }

    /**
     * Nothing is needed when a tab loses selection or is tapped again, because the pager only
     * follows the selected tab.
     */
    @Override
    public void onTabUnselected(android.app.ActionBar.Tab tab, android.app.FragmentTransaction ft) {

    }

    @Override
    public void onTabReselected(android.app.ActionBar.Tab tab, android.app.FragmentTransaction ft) {

    }
}
