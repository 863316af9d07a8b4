package com.obtezo.zuoyeshenqi.afanti_1.view;

/**
 * Receives the grade and subject picked in a FilterPopupWindow.
 */
public interface FilterSelectListener {
    void onFilterSelected(String grade, String subject);
}
