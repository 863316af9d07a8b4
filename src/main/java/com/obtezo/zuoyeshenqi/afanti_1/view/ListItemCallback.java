package com.obtezo.zuoyeshenqi.afanti_1.view;

/**
 * Marks a list adapter whose rows call back into it (QuestionDetailListAdapter). It declares no
 * methods: nothing calls the adapter through this type.
 */
public interface ListItemCallback {
}
