/*
 * Callback that RefreshTask calls on its worker thread once the header reaches the refreshing
 * position.
 */
package com.cylelia.quyixian.view;

public abstract interface OnRefreshListener
{
  public abstract void onRefresh();
}
