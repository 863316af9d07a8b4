package com.cylelia.quyixian.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 缓存书籍条目的各个View
 */
class BookViewHolder {
    /**
     * Child views of one book row, stored as that row's tag.
     */
    ImageView coverView;// 封面
    TextView titleView;// 标题
    TextView yearView;// 年份
    TextView courseView;//科目
    TextView versionView;//版次
}
