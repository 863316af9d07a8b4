package com.cylelia.quyixian.view;

/**
 * The same load-more callback as XListViewListener, under the name some screens use.
 */
public interface IXListViewListener extends XListViewListener {
}
