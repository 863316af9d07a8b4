/*
 * Holds a download's title, URL and state as three strings with plain accessors. The state is a
 * string too, so any value is stored without checks.
 */
package com.cylelia.quyixian.info;

public class DownLoadInfo
{
  private String dl_title;
  private String dl_url;
  private String dl_state;
 public String getDl_title()
 {
	return dl_title;
 }
 public String getDl_url()
 {
	return dl_url;
 }
 public String getDl_state()
 {
	return dl_state;
 }
 public void setDl_title(String dl_title)
 {
	this.dl_title = dl_title;
 }
 public void setDl_url(String dl_url)
 {
	this.dl_url = dl_url;
 }
 public void setDl_state(String dl_state)
 {
	this.dl_state = dl_state;
 }
 
}
