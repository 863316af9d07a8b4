package com.obtezo.zuoyeshenqi.afanti_1.activity;

class ViewFriendsTabListener implements android.support.v7.a.f{
    final ViewFriendsActivity activity;

    ViewFriendsTabListener(ViewFriendsActivity activity){
        this.activity = activity;
    }

    // moves the pager to the tab's page and updates the title
    @Override
    public void a(android.support.v7.a.e tab, android.support.v4.app.ac ft) {
        activity.pager.setCurrentItem(tab.a());
        if (activity.user != null) {
            // These titles must match ViewFriendsPageChangeListener, which sets the same ones from
            // the pager side, so change both together.
            if (tab.a() == 0) {
                activity.setActionBarTitle(activity.user.getUserName() + "的关注");
            } else {
                activity.setActionBarTitle(activity.user.getUserName() + "的粉丝");
            }
        }
    }

    @Override
    public void b(android.support.v7.a.e tab, android.support.v4.app.ac ft) {

    }

    @Override
    public void c(android.support.v7.a.e tab, android.support.v4.app.ac ft) {

    }
}
