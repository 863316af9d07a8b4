/*
 * Groups the text view, web view and image view of one answer entry as package-visible fields.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for Answer entry.
 */
class AnswerViewHolder {
    TextView textView;
    WebView webView;
    ImageView imageView;
}
