/*
 * Runnable that smooth-scrolls the registration scroll view to the given position, then focuses
 * the code field and shows its cursor.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

class ScrollFocusRunnable implements Runnable {

    final RegisterActivity activity;
    final int scrollX;
    final int scrollY;

    ScrollFocusRunnable(RegisterActivity activity, int scrollX, int scrollY) {
        this.activity = activity;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }

    @Override
    public void run() {
        activity.scrollView.smoothScrollTo(scrollX, scrollY);
        activity.codeEdit.requestFocus();
        activity.codeEdit.setCursorVisible(true);
    }
}
