/*
 * Wraps one shared Apache HttpClient that the app uses for its form and multipart requests to the
 * server addresses held in CommonUtils. Construction builds that client, its comma separated user
 * agent and a fixed pool of ten worker threads, and copies cookies from CookieSync into it.
 * getClient, runAsync and createHttpClient write the client's cookies back to CookieSync before
 * they hand out or build a client. Most request methods build a parameter list, execute it, and
 * return the body text on HTTP 200 or null otherwise; a few decode a JSON status array into an int
 * code. Cached user agent, carrier and network state values are reused once built.
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Comment;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti_1.cache.ToastQueue;
import com.obtezo.zuoyeshenqi.afanti_1.utils.CommonUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.FileNameUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.InstallIdManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.PackageUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserTypeChecker;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionManager {
	/**
	 * The client behind every request except mallExchange. It is built once in initHttpClient with
	 * a thread-safe connection manager, so the executor's worker threads and callers can share it.
	 */
	private DefaultHttpClient httpClient;
	/**
	 * Last cookie list held here. saveCookies sets it from the client's store before passing it to
	 * CookieSync, while loadCookies and addSavedCookies set it to whatever CookieSync returns.
	 */
	private List<Cookie> cookies;
	/**
	 * Fixed pool that runAsync submits to; when more than threadPoolSize tasks are pending, the
	 * extra ones wait in the pool's queue.
	 */
	private ExecutorService executor;
	private int threadPoolSize;
	/**
	 * Cached user agent. It stays null until buildUserAgent first runs, and after that changes
	 * only on a forced rebuild or a location update.
	 */
	private String userAgent;
	/**
	 * Cached operator name. It stays null only while the lookup throws, so the lookup is retried
	 * until it succeeds once; after that, even an empty name is kept.
	 */
	private String carrier;
	/**
	 * Cached network description. It is reset to null when building it fails, so the next call
	 * tries again.
	 */
	private String networkStatus;

	/**
	 * Package-private, so code outside this package reaches the object through getInstance;
	 * building it sets up the client, cookies and thread pool in that order.
	 */
	ConnectionManager() {
		initHttpClient();
	}

	/**
	 * Returns the instance held in ServiceHolder.service.
	 */
	public static ConnectionManager getInstance() {
		return ServiceHolder.service;
	}

	// Builds the comma separated user agent sent with every request; cached unless forced.
	private String buildUserAgent(boolean force) {
		// Without force, the first built string is reused, so later changes to the location
		// preferences or install id show up only after refreshUserAgent.
		if(force || userAgent == null) {
			// The result has fifteen comma separated slots in this order: android, OS release,
			// install id, app version, brand, model, display, network status, carrier, VM name, VM
			// version, user type word, latitude, longitude and channel. For example:
			// android,REL,ID,VER,BRAND,MODEL,DISP,NET,CARRIER,VMNAME,VMVER,afanti,LAT,LON,CHANNEL.
			StringBuilder ua = new StringBuilder();
			ua.append("android");
			ua.append(",");
			// Commas inside most values become underscores, so such a value cannot spill into the
			// next slot. A missing value leaves an empty slot instead of dropping it, which keeps
			// every later field at a fixed position. An empty or null release is written as 1.5.
			if(Build.VERSION.RELEASE != null && Build.VERSION.RELEASE.length() > 0)
				ua.append(Build.VERSION.RELEASE.replaceAll(",", "_"));
			else
				ua.append("1.5");
			ua.append(",");
			// The install id and the version resource are appended as they come, without the comma
			// replacement used for the other slots.
			ua.append(getInstallId());
			ua.append(",");
			ua.append(LeshangxueApplication.getInstance().getResources().getString(R.string.version));
			ua.append(",");
			String brand = Build.BRAND;
			if(brand != null && brand.length() > 0)
				ua.append(brand.replaceAll(",", "_"));
			ua.append(",");
			String model = Build.MODEL;
			if(model != null && model.length() > 0)
				ua.append(model.replace(",", "_"));
			ua.append(",");
			if(Build.DISPLAY != null && Build.DISPLAY.length() > 0)
				ua.append(Build.DISPLAY.replace(",", "_"));
			ua.append(",");

			// Network status and carrier have their own caches, so even a forced rebuild reuses
			// whatever they first returned.
			String nwStatus = getNetworkStatus();
			if(nwStatus != null) 
				ua.append(nwStatus.replaceAll(",", "_"));
			ua.append(",");
			String carrier = getCarrierName();
			if(carrier != null)
				ua.append(carrier.replaceAll(",", "_"));
			ua.append(",");
			// Each system property read sits in its own try block. A failure there is logged and
			// leaves only that one slot empty, and the rest of the string is still built.
			try {
				String jvmName = System.getProperty("java.vm.name");
				if(jvmName != null) 
					ua.append(jvmName.replaceAll(",", "_"));
			} catch(Exception e) {
				Logger.logVerbose("ConnectionManager", "getting system property, error: " + e.toString());
			}
			ua.append(",");
			try {
				String jvmName = System.getProperty("java.vm.version");
				if(jvmName != null) 
					ua.append(jvmName.replaceAll(",", "_"));
			} catch(Exception e) {
				Logger.logVerbose("ConnectionManager", "getting system property, error: " + e.toString());
			}
			ua.append(",");
			// The user type slot holds one of two fixed words, chosen by
			// UserTypeChecker.isSpecialUserType.
			if(UserTypeChecker.isSpecialUserType()) {
				ua.append("zhuoyue");
			} else
				ua.append("afanti");
			ua.append(",");
			// Latitude and longitude are read as stored strings from the FIRST_PREFERENCES_2_0_0
			// preferences, and a missing key leaves the slot empty. updateUserAgentFromLocation
			// fills these two slots from a live location instead.
			String lat = LeshangxueApplication.getInstance().getSharedPreferences("FIRST_PREFERENCES_2_0_0",
					Context.MODE_PRIVATE).getString("LATITUDE", null);
			if(lat != null)
				ua.append(lat);
			ua.append(",");
			String lontitude = LeshangxueApplication.getInstance().getSharedPreferences("FIRST_PREFERENCES_2_0_0",
					Context.MODE_PRIVATE).getString("LONGITUDE", null);
			if(lontitude != null)
				ua.append(lontitude);
			ua.append(",");
			// The channel comes from PackageUtils.getMetaData under the key OBTEZO_CHANNEL. It is
			// the last slot and has no trailing comma.
			String channelName = PackageUtils.getMetaData("OBTEZO_CHANNEL",LeshangxueApplication.getInstance());
			if (channelName != null){
				ua.append(channelName.replaceAll(",", "_"));
			}
			// The string is stored in the field only. Building it does not change the client's
			// parameters; refreshUserAgent and initHttpClient are what apply it.
			userAgent = new String(ua);
			Logger.logDebug("ConnectionManager","ua is " + userAgent);
		}
		return userAgent;

	}
	/**
	 * Copies the cookies returned by CookieSync.getCookies2 into the given client, but only while
	 * that client's store is still empty, so a client already holding cookies is left alone. A
	 * null list copies nothing. createHttpClient passes a freshly built client, whose store is
	 * empty, so there the copy runs whenever CookieSync returns a list.
	 */
	private void addSavedCookies(DefaultHttpClient httpClient){
		this.cookies = CookieSync.getCookies2();
		boolean first_use = false;
		if (this.cookies != null){
			if(httpClient.getCookieStore().getCookies().isEmpty()){
				first_use = true;
			}
			if(first_use){
				for (Cookie cookie : this.cookies) {
					httpClient.getCookieStore().addCookie(cookie);
				}
				first_use = false;
			}
		}
	}
	/**
	 * Sets up the shared client: plain http on port 80, https on 443, at most ten pooled
	 * connections, HTTP/1.1 with UTF-8, a 30 s connect timeout, a 50 s read timeout, and redirects
	 * followed.
	 */
	private void initHttpClient() {
		try {
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));
			// The user agent is built here during construction, so it is part of the client's
			// parameters from the first request. refreshUserAgent and updateUserAgentFromLocation
			// replace it later.
			String ua = getUserAgent();
			HttpParams params = new BasicHttpParams();
			ConnManagerParams.setMaxTotalConnections(params, 10);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			HttpProtocolParams.setHttpElementCharset(params, HTTP.UTF_8);
			if (ua != null)
				HttpProtocolParams.setUserAgent(params, ua);
			HttpConnectionParams.setConnectionTimeout(params, 30000);
			HttpConnectionParams.setSoTimeout(params, 50000);

			// The thread-safe manager lets pool threads and callers execute requests on this one
			// client at the same time, up to the ten connection limit.
			ClientConnectionManager cm = new ThreadSafeClientConnManager(
					params, schemeRegistry);
			httpClient = new DefaultHttpClient(cm, params);
			httpClient.getParams().setParameter(
					"http.protocol.handle-redirects", true);
			// Must run after httpClient is assigned, because it reads that client's cookie store.
			loadCookies();
			threadPoolSize = 10;
			executor = Executors.newFixedThreadPool(threadPoolSize);
		} catch (Exception e) {
			Logger.logVerbose("ConnectionManager",
					"initing error: " + e.toString());
		}
	}

	/**
	 * Seeds the shared client with CookieSync's cookies when its store is empty, which is always
	 * the case at construction. A null list from CookieSync leaves the client without cookies.
	 */
	private void loadCookies() {
		this.cookies = CookieSync.getCookies2();
		if(this.cookies != null){
			if(httpClient.getCookieStore().getCookies().isEmpty()){
				for(Cookie cookie : this.cookies){
					httpClient.getCookieStore().addCookie(cookie);
				}
			}
		}
	}

	/**
	 * Returns the cached user agent, building it on first use.
	 */
	private String getUserAgent() {
		return buildUserAgent(false);
	}
	
	/**
	 * Reads the network operator name from TelephonyManager once and keeps it. An exception is
	 * logged and leaves the field null, so the next call tries again.
	 */
	private String getCarrierName() {
		try {
			if(carrier == null) {
				TelephonyManager manager = (TelephonyManager)LeshangxueApplication.getInstance().getSystemService(Context.
																												   TELEPHONY_SERVICE);
				carrier = manager.getNetworkOperatorName();
				Logger.logDebug("ConnectionManager", "carrier is " + carrier);
			}
		} catch(Exception e) {
			Logger.logVerbose("ConnectionManager", "getting carrier, error: " + e.toString());
		}
		return carrier;
	}

	/**
	 * The app version string from the version resource; the same text fills the fourth user agent
	 * slot.
	 */
	private String getAppVersion() {
		return LeshangxueApplication.getInstance().getResources().
				getString(R.string.version);
	}

	/**
	 * Prefers the install id held by UserInfo and falls back to InstallIdManager when that is
	 * null. Any exception yields the fixed text unkown.
	 */
	private String getInstallId() {
		String installId;
		try {
			installId = UserInfo.getInstance().installId;
			if(installId == null)
				installId = InstallIdManager.getInstance().getInstallId();
		} catch(Exception e) {
			Logger.logVerbose("ConnectionManager", "getInstallId, error, " + e.toString());
			installId = "unkown";
		}
		return installId;
	}
	
	
		
	/**
	 * Posts the phone number, new password, code id, code and install id, then returns an int
	 * status. On HTTP 200 this is the value StatusDecoder reads from the first element of the JSON
	 * array body; on failure it is a local code. A nonzero decoded status also leaves
	 * StatusDecoder's message in ToastQueue.pendingExtra.
	 */
	public int resetPassword(String telephone_num, String new_password, int verification_code_id, String verification_code, String install_id){
		try {
			Logger.logDebug("ConnectionManager", "restPassword");
			HttpPost httpPost = new HttpPost(CommonUtils.portPrimary + "/reset_password/");
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("telephone_num",telephone_num));
			parameters.add(new BasicNameValuePair("new_password",new_password ));
			parameters.add(new BasicNameValuePair("verification_code_id", verification_code_id+""));
			parameters.add(new BasicNameValuePair("verification_code", verification_code));
			parameters.add(new BasicNameValuePair("install_id", install_id));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters,
					"utf-8");
			httpPost.setEntity(entity);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			// Only exactly 200 is read as a reply. Every other status, including other 2xx codes,
			// takes the 1007 branch.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				Logger.logError("HTTPResponse", "200");
				String strResponse = EntityUtils.toString(httpEntity, "UTF-8");
				Logger.logError("register", strResponse);
				// The body must be a JSON array whose first element is the status string. Anything
				// else raises JSONException and returns 1006.
				JSONArray array = new JSONArray(strResponse);
				int intStatus = StatusDecoder
						.getStatus(array.getString(0));
				if (intStatus != 0)
					ToastQueue.pendingExtra = StatusDecoder
							.getMessage(array.getString(0));
				return intStatus;
			} else {
				Logger.logError("HTTPResponse",
						""
								+ httpResponse.getStatusLine()
								.getStatusCode());
				// Consuming the unread body releases the pooled connection so the next request can
				// reuse it.
				httpEntity.consumeContent();
				return 1007;
			}
		} catch (JSONException e) {
			return 1006;
		} catch (MalformedURLException e) {
			Logger.logVerbose("registerMalformedURLException", e.toString());
			return 1010;
		}
		catch (UnsupportedEncodingException e) {
			Logger.logVerbose("UnsupportedIOException", e.toString());
			return 1005;
		} catch (IOException e) {
			Logger.logVerbose("registerIOException", e.toString());
			return 1001;
		} catch (ParseException e) {
			Logger.logVerbose("ParseException", e.toString());
			return 1003;
		}
	}

	/**
	 * Posts the registration fields. It returns a status decoded the same way as resetPassword,
	 * with the same local failure codes.
	 */
	public int register(String telephone_num, String password, String imei,
			String install_serial, String model_name, String install_id) {
		try {
			Logger.logDebug("ConnectionManager", "register");
			HttpPost httpPost = new HttpPost(CommonUtils.portPrimary + "/do_register/");
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("telephone_num",
					telephone_num));
			parameters.add(new BasicNameValuePair("password", password));
			parameters.add(new BasicNameValuePair("imei", imei));
			parameters.add(new BasicNameValuePair("install_serial",
					install_serial));
			parameters.add(new BasicNameValuePair("install_id", install_id));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters,
					"utf-8");
			httpPost.setEntity(entity);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				Logger.logError("HTTPResponse", "200");
				String strResponse = EntityUtils.toString(httpEntity, "UTF-8");
				Logger.logError("register", strResponse);
				JSONArray array = new JSONArray(strResponse);
				int intStatus = StatusDecoder
						.getStatus(array.getString(0));
				// A nonzero status leaves the server's message in ToastQueue.pendingExtra for the
				// caller to pick up.
				if (intStatus != 0)
					ToastQueue.pendingExtra = StatusDecoder
							.getMessage(array.getString(0));
				return intStatus;
			} else {
				Logger.logError("HTTPResponse",
						""
								+ httpResponse.getStatusLine()
								.getStatusCode());
				httpEntity.consumeContent();
				return 1007;
			}
		} catch (JSONException e) {
			return 1006;
		} catch (MalformedURLException e) {
			Logger.logVerbose("registerMalformedURLException", e.toString());
			return 1010;
		} catch (UnsupportedEncodingException e) {
			Logger.logVerbose("UnsupportedIOException", e.toString());
			return 1005;
		} catch (IOException e) {
			Logger.logVerbose("registerIOException", e.toString());
			return 1001;
		} catch (ParseException e) {
			Logger.logVerbose("ParseException", e.toString());
			return 1003;
		}
	}

	/**
	 * Fetches one post by id and returns the raw body text, or null on a non-200 reply or any
	 * exception.
	 */
	public String getPost(int postID) {
		Logger.logDebug("ConnectionManagerGETPOSTUPONPOSTID", "get postID : " + postID);
		String repsonse = null;
		try {
			HttpPost httpPost = new HttpPost(CommonUtils.portPrimary + "/image_search/get_post/");
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("post_id", "" + postID));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters,
					"utf-8");
			httpPost.setEntity(entity);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			Logger.logDebug("ConnectionManager", "get post response: " + httpResponse.getStatusLine().getStatusCode());
			if(httpResponse.getStatusLine().getStatusCode() == 200) {
				repsonse = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			} else {
				httpResponse.getEntity().consumeContent();
			}
		}
		catch(Exception e) {
			Logger.logVerbose("ConnectionManager", "changeUserName: " + e.toString());
		}
		return repsonse;
	}

	/**
	 * Posts the target user id, and adds cancel only when cancelling is positive. For example, (7,
	 * 1) sends attentioned_user_id=7&cancel=1, while (7, 0) or (7, -1) sends just
	 * attentioned_user_id=7.
	 */
	public String changeAttentionStatus(int otherID, int cancelling) {
		String response = null;
		try {
			Logger.logDebug("ConnectionManager", "changeAttentionStatus");
			HttpPost httpPost = new HttpPost(CommonUtils.portPrimary + "/attention/");
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("attentioned_user_id", "" + otherID));
			if(cancelling > 0) {
				parameters.add(new BasicNameValuePair("cancel", "" + cancelling));
			}
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters, HTTP.UTF_8);
			httpPost.setEntity(entity);
			// getClient writes the current cookies to CookieSync before the request. Cookies set
			// by this reply reach CookieSync only at the next getClient, runAsync or saveCookies
			// call.
			DefaultHttpClient defaultHttpClient = getClient();
			HttpResponse httpResponse = defaultHttpClient.execute(httpPost);
			
			if(httpResponse.getStatusLine().getStatusCode() != 200) {
				Logger.logVerbose("ConnectionManager", "changeAttentionStatus, error: " + httpResponse.getStatusLine().getStatusCode());
				httpResponse.getEntity().consumeContent();
			} else {
				// Read without an explicit charset, so EntityUtils uses the reply's declared
				// charset or its default, unlike the calls that pass UTF-8.
				response = EntityUtils.toString(httpResponse.getEntity());
				Logger.logDebug("ConnectionManager", "changeAttentionStatus, result is " + response);
			}
		} catch(Exception e) {
			Logger.logVerbose("ConnectionManager", "changeAttentionStatus, error: " + e.toString());
		}
		return response;
	}
	
	/**
	 * relationship_type is always sent. other_user_id and last_user_id are sent only when
	 * positive, so passing 0 for either leaves it out of the form.
	 */
	public String getRelatedUsers(int relation_type, int other_user_id, int last_user_id) {
		String response = null;
		try {
			Logger.logDebug("ConnectionManager", "getRelatedUsers");
			HttpPost httpPost = new HttpPost(CommonUtils.portPrimary + "/get_related_users/");
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("relationship_type", "" + relation_type));
			if(other_user_id > 0) {
				parameters.add(new BasicNameValuePair("other_user_id", "" + other_user_id));
			}
			if(last_user_id > 0) {
				parameters.add(new BasicNameValuePair("last_user_id", "" + last_user_id));
			}
			
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters, "utf-8");
			httpPost.setEntity(entity);
			DefaultHttpClient defaultHttpClient = getClient();
			HttpResponse httpResponse = defaultHttpClient.execute(httpPost);
			if(httpResponse.getStatusLine().getStatusCode() != 200) {
				Logger.logVerbose("ConnectionManager",  "getRelatedUsers, error: "+ httpResponse.getStatusLine().getStatusCode());
				httpResponse.getEntity().consumeContent();
			} else {
				response = EntityUtils.toString(httpResponse.getEntity());
				Logger.logDebug("ConnectionManager", "getRelatedUsers, response is " + response);
			}
		} catch(Exception e) {
			Logger.logVerbose("ConnectionManager", "getRelatedUsers, Error: " + e.toString());
		}
		return response;
	}
	
	/**
	 * Uses the secondary server address. identification is joined by string concatenation, so a
	 * null value is sent as the four letters null.
	 */
	public String getGrabDetail(int type, String identification) {
		String result = null;
		try {
			HttpPost httpPost = new HttpPost(CommonUtils.portSecondary + "/get_grab_detail/");
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("user_id", "" + UserInfo.getInstance().getUserId()));
			parameters.add(new BasicNameValuePair("type", "" + type));
			parameters.add(new BasicNameValuePair("identification", "" + identification));
			Logger.logDebug("ConnectionManager", "PARAMS : " + UserInfo.getInstance().getUserId() + ":::" + type + "---" + identification);
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters, HTTP.UTF_8);
			httpPost.setEntity(entity);
			HttpResponse httpResponse = getClient().execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				Logger.logVerbose("ConnectionManager", "getGrabDetail, error: "
						+ httpResponse.getStatusLine().getStatusCode());
				httpResponse.getEntity().consumeContent();
			} else {
				result = EntityUtils.toString(httpResponse.getEntity());
				Logger.logDebug("ConnectionManager", "getGrabDetail, result is "
						+ result);
			}
		} catch (Exception e) {
			Logger.logDebug("ConnectionManager", "getGrabDetail, error: " + e.toString());
		}
		return result;
	}
	
	/**
	 * Uploads a picture and the post fields in one multipart request and returns the body on HTTP
	 * 200. A null post or empty file path returns null before any request is made.
	 */
	public String directSubmitPost(Post post, String filePath, String choiceContent, int visibility) {
		String response = null;
		if (post == null || TextUtils.isEmpty(filePath)) {
			Logger.logVerbose("ConnectionManager", "directSubmitPost, invalid post or filePath");
			return null;
		}
		try {
			HttpPost httpPost = new HttpPost(CommonUtils.portPrimary + "/image_search/direct_submit_post/");
			MultipartEntity entity = new MultipartEntity();
			Charset char_set = Charset.forName("UTF-8");
			File file = new File(filePath);
			// The picture always goes in the part named pic. The platform part is the fixed letter
			// a, as in the other post methods.
			entity.addPart("pic", new FileBody(file));
			entity.addPart("install_id", new StringBody(getInstallId(), char_set));
			entity.addPart("version", new StringBody("" + getAppVersion(), char_set));
			entity.addPart("platform", new StringBody("a", char_set));	
			String imageName = FileNameUtils.getOriginalName(filePath);
			// When no original name can be taken from the path, the current time in milliseconds
			// becomes the name, for example 1400000000000.
			if(TextUtils.isEmpty(imageName)) {
				imageName = System.currentTimeMillis() + "";
			}
			entity.addPart("image_name", new StringBody(imageName, char_set));
			// Title, grade, subject and filtered tag parts are added only when non-empty, so the
			// server finds them absent rather than blank.
			if(!TextUtils.isEmpty(post.getQuestionInformation())) {
				entity.addPart("title", new StringBody(post.getQuestionInformation(), char_set));
			}
			if(!TextUtils.isEmpty(post.getGrade())) {
				entity.addPart("grade", new StringBody(post.getGrade(), char_set));
			}
			if(!TextUtils.isEmpty(post.getSubject())) {
				entity.addPart("subject", new StringBody(post.getSubject(), char_set));
			}
			int reward = post.getRewards();
			// Rewards outside 0..50 are sent as 0.
			if(reward < 0 || reward > 50) {
				// For example, a reward of 80 or -5 goes out as 0, while 0 and 50 go out
				// unchanged.
				reward = 0;
			}
			entity.addPart("reward", new StringBody("" + reward, char_set));
			// seek_help is always present and is empty when no choice text was given.
			if(TextUtils.isEmpty(choiceContent)) {
				entity.addPart("seek_help", new StringBody("", char_set));
			} else {
				entity.addPart("seek_help", new StringBody(choiceContent, char_set));
			}
			// visibility is sent as the target part exactly as given, with no range check.
			entity.addPart("target", new StringBody("" + visibility, char_set));
			if (!TextUtils.isEmpty(post.getFilteredTag())) {
				entity.addPart("filtered_tag", new StringBody(post.getFilteredTag(), char_set));
			}
			httpPost.setEntity(entity);
			// Uses the field directly instead of getClient, so no cookie save happens before this
			// upload.
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if(httpResponse.getStatusLine().getStatusCode() != 200) {
				Logger.logVerbose("ConnectionManager", "directSubmitPost, network error: " + httpResponse.getStatusLine().getStatusCode());
				httpResponse.getEntity().consumeContent();
			} else {
				response = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch(Exception e) {
			Logger.logVerbose("ConnectionManager", "directSubmitPost error: " + e.toString());
		}
		return response;
	}
	
	/**
	 * Posts an already searched question to the square by its search result id and returns the
	 * body on HTTP 200. Only ClientProtocolException and IOException are caught, so a null
	 * question or post throws out of this method instead of returning null.
	 */
	public String submitQuestionToSquare(Question question, Post post, String installId, String version, String thirdId, String choiceContent) {
		try {
			int image_search_id = question.getSearchResultQuestionId();
			String title = post.getQuestionInformation();
			String grade = post.getGrade();
			String subject = post.getSubject();
			int reward = post.getRewards();

			HttpPost httpPost = new HttpPost(CommonUtils.portPrimary + "/image_search/submit_post/");
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			// Concatenation turns null ids into the text null here, while title, grade, subject
			// and seek_help go into the form as given.
			parameters.add(new BasicNameValuePair("install_id", "" + installId));
			parameters.add(new BasicNameValuePair("version", "" + version));
			parameters.add(new BasicNameValuePair("third_part_push_id", "" + thirdId));
			parameters.add(new BasicNameValuePair("platform", "a"));
			parameters.add(new BasicNameValuePair("image_search_id", "" + image_search_id));
			Logger.logDebug("connectionManager submit question to square", "image_search_id is " + image_search_id);
			parameters.add(new BasicNameValuePair("title", title));
			parameters.add(new BasicNameValuePair("grade", grade));
			parameters.add(new BasicNameValuePair("subject", subject));
			parameters.add(new BasicNameValuePair("reward", "" + reward));
			parameters.add(new BasicNameValuePair("seek_help", choiceContent));
			
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters,"utf-8");
			httpPost.setEntity(entity);			
			Logger.logError("submitQuestionToSquare", "cookie count: " + httpClient.getCookieStore().getCookies().size());
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if(httpResponse.getStatusLine().getStatusCode() != 200) {
				Logger.logVerbose("connection manager getting answer", "network error: " + httpResponse.getStatusLine().getStatusCode());
				httpResponse.getEntity().consumeContent();
				return null;
			}
			String response = EntityUtils.toString(httpResponse.getEntity());
			return response;
			
		} catch (ClientProtocolException e) {
			Logger.logVerbose("submitQuestionResult", e.toString());
		} catch (IOException e) {
			Logger.logVerbose("submitQuestionResult", e.toString());
		}
		return null;
	}
	
	/**
	 * Sends an int feedback value for one search result id and returns the body on 200. Non-200
	 * replies and exceptions return null.
	 */
	public String feedBackForAnswer(Question question, String installId, int feedback) {
		String onFeedBackResult = null;
		try {
			Logger.logDebug("ConnectionManager", "feedBackForAnswer");
			HttpPost httpPost = new HttpPost(CommonUtils.portPrimary + "/image_search/result_feedback/");
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("install_id", installId));
			parameters.add(new BasicNameValuePair("image_search_id",	"" + question.getSearchResultQuestionId()));
			parameters.add(new BasicNameValuePair("feedback", "" + feedback));

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters,
					"utf-8");
			httpPost.setEntity(entity);
			Logger.logError("feedBackForAnswer", "cookie count: " + httpClient.getCookieStore().getCookies().size());
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				httpResponse.getEntity().consumeContent();
				return null;
			}
			onFeedBackResult = EntityUtils.toString(httpResponse.getEntity());
		} catch(Exception e) {
			Logger.logVerbose("ConnectionManager", "feedBackForAnswer..." + e.toString());
		}
		return onFeedBackResult;
	}

	/**
	 * Sends the adopted flag as feedback on one comment of a post, along with install, version and
	 * push ids. Returns the body on 200, or null.
	 */
	public String adoptAnswer(Comment comment, String installId, String version, 
			int post_id, String thirdPartId, int adopted) {
		String adoptResult = null;
		try {
			HttpPost httpPost = new HttpPost(CommonUtils.portPrimary + "/image_search/comment_feedback/");
			
			Logger.logDebug("ConnectionManager adopt answer", "params: " + " installId: " + installId + " version: " + 
							version + " tpd: " + thirdPartId + "pid" + comment.getCount() + " cid: " + comment.getCommentId() +  "feedback" + adopted);
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("install_id", installId));
			parameters.add(new BasicNameValuePair("version", "" + version));
			parameters.add(new BasicNameValuePair("third_part_push_id", thirdPartId));
			parameters.add(new BasicNameValuePair("platform", "a"));
			parameters.add(new BasicNameValuePair("post_id", "" + post_id)); 
			parameters.add(new BasicNameValuePair("comment_id", "" + comment.getCommentId())); 
			parameters.add(new BasicNameValuePair("feedback", "" + adopted)); 

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters,
					"utf-8");
			httpPost.setEntity(entity);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				httpResponse.getEntity().consumeContent();
				Logger.logVerbose("ConnectionManager adopt answer", "StatusCode: " + 
							httpResponse.getStatusLine().getStatusCode());
				return null;
			}
			adoptResult = EntityUtils.toString(httpResponse.getEntity());
			Logger.logDebug("cm adoptAnswer", adoptResult + "");
		} catch (Exception e) {
			Logger.logVerbose("ConnectionManager", "adoptAnswer..." + e.toString());
		}
		return adoptResult;
	}

	
	/**
	 * Posts the new user name and returns the raw reply on 200, or null on any other status or
	 * exception.
	 */
	public String changeUserName(String newName) {
		String repsonse = null;
		Logger.logVerbose("ConnectionManagerCHANGE_USER_NAME", "new name: " + newName);
		try {
			HttpPost httpPost = new HttpPost(CommonUtils.portPrimary + "/change_user_name/");
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("new_user_name", newName));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters, "utf-8");
			httpPost.setEntity(entity);
			
			HttpResponse httpResponse = httpClient.execute(httpPost);
			Logger.logDebug("ConnectionManager", "change user name response code: " + httpResponse.getStatusLine().getStatusCode());
			Logger.logDebug("ConnectionManager", httpResponse.toString());
			Logger.logDebug("ConnectionManager", httpPost.toString());
			if(httpResponse.getStatusLine().getStatusCode() == 200) {
				repsonse = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			} else {
				httpResponse.getEntity().consumeContent();
			}
		} catch(Exception e) {
			Logger.logVerbose("ConnectionManager", "changeUserName: " + e.toString());
		}
		return repsonse;
	}

	
	/**
	 * Asks for the results of the searches named in imageSearchIds, which is sent as one string
	 * field. Returns the body on 200, or null.
	 */
	public String getImageSearchResult(String installId, String imageSearchIds, int train_mode) {
		String answer_result = null;
		try {
			Logger.logDebug("ConnectionManager", "getAnswer");
			HttpPost httpPost = new HttpPost(CommonUtils.portPrimary + "/image_search/get_image_search_result/");
			
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("install_id", installId));
			parameters.add(new BasicNameValuePair("image_search_ids", imageSearchIds));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters, HTTP.UTF_8);
			httpPost.setEntity(entity);
			
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				Logger.logVerbose("connection manager getting answer", "network error: " + httpResponse.getStatusLine().getStatusCode());
				httpResponse.getEntity().consumeContent();
			} else {
				answer_result = EntityUtils.toString(httpResponse.getEntity());
				Logger.logDebug("connection manager getting answer", answer_result + "");
			}
		} catch (Exception e) {
			Logger.logVerbose("connection manager getting answer", e.toString());
		}
		return answer_result;
	}

	/**
	 * Posts a comment as multipart, optionally with one picture. When image_name is non-empty, the
	 * file is attached in a part named after image_name itself, and image_names tells the server
	 * that part name; an empty name sends text only. A null image_name throws inside the try, so
	 * the method returns null.
	 */
	public String sendComment(String image_url, String image_name,
			int post_id, int reply_comment_id, String comment_content,	String installId) {
		Logger.logDebug("connectionManager sending comment", "filePath "
				+ image_url + " imageName " + image_name + " postId: " + post_id +
				"replyCommentId: " + reply_comment_id + " content " + comment_content + " installId: " + installId);
		String result = null;
		try {
			HttpPost httpPost = new HttpPost(CommonUtils.portPrimary + "/image_search/submit_comment/");
			MultipartEntity entity = new MultipartEntity();
			Charset char_set = Charset.forName("UTF-8");
			if (!image_name.equals("")) {
				File file = new File(image_url);
				entity.addPart(image_name, new FileBody(file));
			}

			// Unlike the other text parts, this one is built without an explicit charset.
			entity.addPart("image_names", new StringBody(image_name));
			entity.addPart("install_id", new StringBody(installId, char_set));
			entity.addPart("post_id", new StringBody(post_id + "", char_set));
			entity.addPart("reply_comment_id", new StringBody(reply_comment_id + "", char_set));
			// A null comment becomes empty text, so the comment_content part is always present.
			if (null == comment_content) {
				comment_content = "";
			}
			entity.addPart("comment_content", new StringBody(comment_content, char_set));

			httpPost.setEntity(entity);
			DefaultHttpClient defaultHttpClient = getClient();
			HttpResponse httpResponse = defaultHttpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				Logger.logDebug("connection manager sending comment",
						httpResponse.getStatusLine().getStatusCode() + "");
				httpResponse.getEntity().consumeContent();
			} else {
				result = EntityUtils.toString(httpResponse.getEntity());
				Logger.logDebug("connection manager sending comment",
						result + "");
			}
		} catch (Exception e) {
			Logger.logVerbose("ConnectionManager usending comment", e.toString());
		}
		return result;
	}
	
	/**
	 * Checks a verification code against its code id for a phone number. Returns the body on 200,
	 * or null on another status or an exception.
	 */
	public String verifyVerificationCode(String install_id, String telephone_num, int id, String code) {
		String onNotifyResult = null;
		try {
			Logger.logDebug("ConnectionManager", "verigyVerifiCode");
			HttpPost httpPost = new HttpPost(CommonUtils.portPrimary + "/verify_verification_code/");
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("install_id", install_id));
			parameters.add(new BasicNameValuePair("telephone_num", telephone_num));
			parameters.add(new BasicNameValuePair("verification_code_id", id + ""));
			parameters.add(new BasicNameValuePair("verification_code", code));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters, "utf-8");
			httpPost.setEntity(entity);
			
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				httpResponse.getEntity().consumeContent();
				return null;
			}
			onNotifyResult = EntityUtils.toString(httpResponse.getEntity());
		} catch (Exception e) {
			Logger.logVerbose("ConnectionManager", "getDemonMessage..." + e.toString());
		}
		return onNotifyResult;
	}
	
	/**
	 * Reports the push channel and push user ids for this install. Returns the body on 200, or
	 * null.
	 */
	public String sendBaiduPushUserInfo(String channelId, String userId, String installId) {
		String result = null;
		try {
			Logger.logDebug("ConnectionManager", "sendingBaiduPushUserInfo: channelId is " + channelId + " userId is " + userId);
			HttpPost httpPost = new HttpPost(CommonUtils.portPrimary + "/update_user_push_info/");
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("push_channel_id", channelId));
			parameters.add(new BasicNameValuePair("push_user_id", userId));
			parameters.add(new BasicNameValuePair("install_id", installId));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters, "utf-8");
			httpPost.setEntity(entity);

			DefaultHttpClient defaultHttpClient = getClient();
			HttpResponse httpResponse = defaultHttpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				Logger.logVerbose("ConnectionManager", "sendingBaiduPushUserInfo, error: " + "HTTP RESPONES CODE IS " + httpResponse.getStatusLine().getStatusCode());
				httpResponse.getEntity().consumeContent();
			} else {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch(Exception e) {
			Logger.logVerbose("ConnectionManager", "sendingBaiduPushUserInfo, error: " + e.toString());
		}
		return result;
	}
	
	/**
	 * Uploads a statistics file in a part named after file_name, repeats that name in the
	 * file_name part, and sends type as text. Returns the body on 200, or null.
	 */
	public String sendAnalyticsInfo(String file, String file_name, String installId, int type) {
		String result = null;
		try {
			Logger.logDebug("ConnectionManager", "sendAnalyticsInfo");
			HttpPost httpPost = new HttpPost(CommonUtils.portPrimary + "/submit_statistic_file/");
			MultipartEntity entity = new MultipartEntity();
			File uploadFile = new File(file);
			Logger.logDebug("ConnectionManager", "sendAnalyticsInfo, file name: " + file_name);
			
			Charset char_set = Charset.forName("UTF-8");
			entity.addPart(file_name, new FileBody(uploadFile));
			entity.addPart("install_id", new StringBody(installId, char_set));
			entity.addPart("file_name", new StringBody(file_name, char_set));
			entity.addPart("type", new StringBody("" + type, char_set));
			httpPost.setEntity(entity);
			DefaultHttpClient defaultHttpClient = getClient();
			HttpResponse httpResponse = defaultHttpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				Logger.logVerbose("ConnectionManager", "sendAnalyticsInfo, error: " + httpResponse.getStatusLine().getStatusCode());
				httpResponse.getEntity().consumeContent();
			} else {
				result = EntityUtils.toString(httpResponse.getEntity());
				Logger.logDebug("ConnectionManager", "sendAnalyticsInfo, result is: " + result);
			}
		} catch(Exception e) {
			Logger.logVerbose("ConnectionManager", "sendAnalyticsInfo, error: " + e.toString());
		}
		return result;
	}


	/**
	 * Fetches the comments of a post. latest_comment_id is always sent, while oldest_comment_id is
	 * added only when type is 2. For example, type 1 sends only the latest id and type 2 sends
	 * both.
	 */
	public String getPostComments(String installId, String version,
			String third_part_id, int postId, int type, int latestCommentId, int oldestCommentId) {
		String commentsRresult = null;
		try {
			Logger.logDebug("ConnectionManager", 
					"GETTING COMMENTS: installId: " + installId +
					" version: " + version +
					" tpid: " + third_part_id + 
					" postId: " + postId + 
					" type: " + type + 
					" latestCommentId: " + latestCommentId + 
					" oldestCommentId: " + oldestCommentId + 
					" target url: " + CommonUtils.portPrimary + "/image_search/get_post_comments/"
					);
			HttpPost httpPost = new HttpPost(CommonUtils.portPrimary + "/image_search/get_post_comments/");
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("install_id", installId));
			parameters.add(new BasicNameValuePair("version", version));
			parameters.add(new BasicNameValuePair("third_part_push_id", third_part_id));
			parameters.add(new BasicNameValuePair("platform", "a"));
			parameters.add(new BasicNameValuePair("post_id", "" + postId));
			parameters.add(new BasicNameValuePair("type", "" + type));
			parameters.add(new BasicNameValuePair("latest_comment_id", "" + latestCommentId));
			
			if (type == 2) { 
				parameters.add(new BasicNameValuePair("oldest_comment_id", "" + oldestCommentId));
			}
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters,
					HTTP.UTF_8);
			httpPost.setEntity(entity);
			DefaultHttpClient defaultHttpClient = getClient();
			HttpResponse httpResponse = defaultHttpClient.execute(httpPost);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode != 200) {
				Logger.logVerbose("ConnectionManager getting comments", "http response status code is " + statusCode);
				httpResponse.getEntity().consumeContent();
			} else {
				commentsRresult = EntityUtils.toString(httpResponse.getEntity());
				Logger.logDebug("ConnectionManager getting comments", commentsRresult + "");
			}
		} catch (Exception e) {
			Logger.logVerbose("ConnectionManager getting comments", e.toString());
		}
		return commentsRresult;
	}
	/**
	 * Lists square posts. grade and subject are left out when null, and oldest_post_id is sent
	 * only for type 2. given_user_id, post_type and friend_post are sent only when nonzero. For
	 * example, type 2 with filtered_id 0 sends oldest_post_id but no given_user_id.
	 */
	public String getSquareQuestions(String installId, String version,
			String thirdPartyPushId, int type, String grade, String subject, 
			int maxPostID, int oldestPostID, int filtered_id, int post_type, int comment_friend) {
		String jsonResult = null;
		try {
			HttpPost httpPost = new HttpPost(CommonUtils.portPrimary + "/image_search/get_posts/");
			
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();

			
			parameters.add(new BasicNameValuePair("install_id", installId));
			parameters.add(new BasicNameValuePair("version", version));
			parameters.add(new BasicNameValuePair("platform", "a"));
			parameters.add(new BasicNameValuePair("third_part_push_id", thirdPartyPushId));
			parameters.add(new BasicNameValuePair("type", "" + type));
			if(grade != null) {
				parameters.add(new BasicNameValuePair("grade", grade));
			}
			if(subject != null) {
				parameters.add(new BasicNameValuePair("subject", subject));
			}
			if(type == 2) {
				parameters.add(new BasicNameValuePair("oldest_post_id", oldestPostID + ""));
				Logger.logDebug("connection manager getting square questions", "oldestPostId: " + oldestPostID);
			}
			if (filtered_id != 0){
				parameters.add(new BasicNameValuePair("given_user_id",filtered_id+""));
			}
			if (post_type != 0){
				parameters.add(new BasicNameValuePair("post_type",post_type + ""));
			}
			if (comment_friend != 0){
				parameters.add(new BasicNameValuePair("friend_post", comment_friend+""));
			}
			Logger.logDebug("connection manager getting square questions", "iid: " + installId
					+ " v: " + version + " tppid: " + thirdPartyPushId + " type: " +  type +
					" grade: " + grade + " subject: " + subject);
			
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters, HTTP.UTF_8);
			httpPost.setEntity(entity);
			
			DefaultHttpClient defaultHttpClient = getClient();
			HttpResponse httpResponse = defaultHttpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				Logger.logVerbose("connection manager getSquareQuestions", "network error: " + httpResponse.getStatusLine().getStatusCode());
				httpResponse.getEntity().consumeContent();
				return null;
			}
			jsonResult = EntityUtils.toString(httpResponse.getEntity());
			Logger.logDebug("connection manager getSquareQuestions", jsonResult + "");
		} catch(Exception e) {
			Logger.logVerbose("ConnectionManager", "getSquareQuestions..." + e.toString());
		}
		return jsonResult;
	}
	
	/**
	 * Posts credentials and returns the raw body on HTTP 200, or null on any other status or
	 * exception. Unlike register, it leaves decoding the status to the caller. searched_ids is
	 * sent only when non-empty.
	 */
	public String login(String telephone_num, String password, String source, String installId, String searchedIds) {
		try {
			String realuser = null;
			Logger.logDebug("ConnectionManager", "loginExt: ");
			HttpPost httpPost = new HttpPost(CommonUtils.portPrimary + "/do_login/");
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("telephone_num",
					telephone_num));
			parameters.add(new BasicNameValuePair("password", password));
			parameters.add(new BasicNameValuePair("source", source));
			parameters.add(new BasicNameValuePair("install_id", installId));	
			if(searchedIds != null && searchedIds.length() > 0) {
				parameters.add(new BasicNameValuePair("searched_ids", searchedIds));
			}

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters,
					"utf-8");
			httpPost.setEntity(entity);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				Logger.logError("HTTPResponse", "200");
				String strResponse = EntityUtils.toString(httpEntity, "UTF-8");
				Logger.logError("Login", strResponse);
				return strResponse;
			} else {
				Logger.logError("HTTPResponse",	
						""+ httpResponse.getStatusLine().getStatusCode());
				httpEntity.consumeContent();
				return realuser;
			}
		} catch (Exception e) {
			Logger.logVerbose("ConnectionManager", "feedBackForAnswer..."
					+ e.toString());
		}
		return null;
	}

	/**
	 * Posts a picture with install and image fields to the primary address followed by target_url.
	 * For example, a target_url of /x/ posts to CommonUtils.portPrimary plus /x/. Every text part
	 * is a StringBody, so a null value among them throws inside the try and the method returns
	 * null.
	 */
	public String uploadFile(String file, String target_url, String installId,
			String version, String third_part_push_id, String imageName, String imageDescription) {
		String uploadResult = null;
		try {
			Logger.logDebug("ConnectionManager",
					"starting uploading file: " + imageName + "file path is : " + file + " url : " + target_url + " installId: " + installId +
					" verion: " + version + " tPID: " + third_part_push_id + " desc: " + imageDescription);
			HttpPost httpPost = new HttpPost(CommonUtils.portPrimary + target_url);
			MultipartEntity entity = new MultipartEntity();
			File uploadFile = new File(file);

			Charset char_set = Charset.forName("UTF-8");
			entity.addPart("pic", new FileBody(uploadFile));
			entity.addPart("install_id", new StringBody(installId, char_set));
			entity.addPart("version", new StringBody(version, char_set));
			entity.addPart("third_part_push_id", new StringBody(third_part_push_id, char_set));
			entity.addPart("image_name", new StringBody(imageName, char_set));
			entity.addPart("image_description", new StringBody(imageDescription, char_set));
			entity.addPart("platform", new StringBody("a", char_set));
			DefaultHttpClient defaultHttpClient = getClient();
			Logger.logDebug("connection manager uploading file", "cookie count: " + defaultHttpClient.getCookieStore().getCookies().size());
			Logger.logDebug("connection manager uploading file",
					"filePath: " + file);
			Logger.logDebug("connection manager uploading file",
					"url: " + target_url);
			Logger.logDebug("connection manager uploading file",
					"installId: " + installId);
			Logger.logDebug("connection manager uploading file",
					"version: " + version);
			Logger.logDebug("connection manager uploading file",
					"description: " + imageDescription);
			Logger.logDebug("connection manager uploading file",
					"image name: " + imageName);
			Logger.logDebug("connection manager uploading file",
					"third part push id: " + third_part_push_id);
			httpPost.setEntity(entity);
			HttpResponse httpResponse = defaultHttpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				Logger.logDebug("connection manager uploading file",
						httpResponse.getStatusLine().getStatusCode() + "");
				httpResponse.getEntity().consumeContent();
			}
			uploadResult = EntityUtils.toString(httpResponse.getEntity());
			Logger.logDebug("connection manager uploading file", uploadResult
					+ "");
		} catch (Exception e) {
			Logger.logVerbose(
					"uploading file: " + file + " to " + target_url, e.toString());
		}
		return uploadResult;
	}
	
	/**
	 * Asks for update info and returns true only when the decoded status is 0 and the update field
	 * of the second array element is 1. In that case the message, download URL and need_confirm
	 * flag are copied into updateManager first. Any other reply, or a caught JSON or I/O
	 * exception, returns false.
	 */
	public boolean checkUpdate(UpdateManager updateManager, String versionName) {
		boolean needUpdate = false;
		try {
			// The version name becomes a path segment, so version 2.0 requests
			// .../image_search/get_update_info/a/2.0/.
			HttpGet httpGet = new HttpGet(CommonUtils.portPrimary + "/image_search/get_update_info/a/" + versionName + "/");
			Logger.logDebug("ConnectionManager version update",	"getting update info");
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				Logger.logVerbose("ConnectionManager version update",
						"getting status code is " + httpResponse.getStatusLine().getStatusCode());
				httpResponse.getEntity().consumeContent();
				return false;
			}
			String result = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			Logger.logError("version update", result);
			JSONArray array = new JSONArray(result);
			int status = StatusDecoder.getStatus(array.getString(0));
			if(status == 0) {
				// The second array element holds the update fields, which StatusDecoder reads by
				// name.
				int black = StatusDecoder.getStatusField(array.getString(1), "update");
				if(black == 1) {
					updateManager.setUpdateMessage(StatusDecoder.getStringField(array.getString(1), "update_content"));
					updateManager.setDownloadUrl(StatusDecoder.getStringField(array.getString(1), "update_url"));
					updateManager.setForceUpdate(StatusDecoder.getStatusField(array.getString(1), "need_confirm"));
					needUpdate = true;
				}
			} else {
				needUpdate = false;
			}
			return needUpdate;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			Logger.logVerbose("version update", e.toString());
		} catch (IOException e) {
			Logger.logVerbose("verion update", e.toString());
		}
		return needUpdate;
	}
	
	// Rebuilds the user agent with the given location and applies it to the shared client.
	public void updateUserAgentFromLocation(BDLocation location) {
		// A null location changes nothing. The string has the same slots as buildUserAgent, but
		// latitude and longitude come straight from the location as decimal numbers instead of
		// from preferences, for example ...,afanti,1.5,2.5,CHANNEL.
		if(location != null) {
			StringBuilder ua = new StringBuilder();
			ua.append("android");
			ua.append(",");
			if(Build.VERSION.RELEASE != null && Build.VERSION.RELEASE.length() > 0)
				ua.append(Build.VERSION.RELEASE.replaceAll(",", "_"));
			else
				ua.append("1.5");
			ua.append(",");
			ua.append(getInstallId());
			ua.append(",");
			ua.append(LeshangxueApplication.getInstance().getResources().getString(R.string.version));
			ua.append(",");
			String brand = Build.BRAND;
			if(brand != null && brand.length() > 0)
				ua.append(brand.replaceAll(",", "_"));
			ua.append(",");
			String model = Build.MODEL;
			if(model != null && model.length() > 0)
				ua.append(model.replace(",", "_"));
			ua.append(",");
			if(Build.DISPLAY != null && Build.DISPLAY.length() > 0)
				ua.append(Build.DISPLAY.replace(",", "_"));
			ua.append(",");

			String nwStatus = getNetworkStatus();
			if(nwStatus != null)
				ua.append(nwStatus.replaceAll(",", "_"));
			ua.append(",");
			String carrier = getCarrierName();
			if(carrier != null)
				ua.append(carrier.replaceAll(",", "_"));
			ua.append(",");
			try {
				String jvmName = System.getProperty("java.vm.name");
				if(jvmName != null)
					ua.append(jvmName.replaceAll(",", "_"));
			} catch(Exception e) {
				Logger.logVerbose("ConnectionManager", "getting system property, error: " + e.toString());
			}
			ua.append(",");
			try {
				String jvmName = System.getProperty("java.vm.version");
				if(jvmName != null)
					ua.append(jvmName.replaceAll(",", "_"));
			} catch(Exception e) {
				Logger.logVerbose("ConnectionManager", "getting system property, error: " + e.toString());
			}
			ua.append(",");
			if(UserTypeChecker.isSpecialUserType()) {
				ua.append("zhuoyue");
			} else
				ua.append("afanti");
			ua.append(",");
			ua.append(location.getLatitude());
			ua.append(",");
			ua.append(location.getLongitude());
			ua.append(",");
			String channelName = PackageUtils.getMetaData("OBTEZO_CHANNEL",LeshangxueApplication.getInstance());
			if (channelName != null){
				ua.append(channelName.replaceAll(",", "_"));
			}
			userAgent = new String(ua);
			Logger.logDebug("ConnectionManager", "ua is " + userAgent);
			// Only the shared client gets the new agent. Clients made earlier by createHttpClient
			// keep the one they were built with, and a later refreshUserAgent brings back the
			// preference-based coordinates.
			HttpParams params = httpClient.getParams();
			HttpProtocolParams.setUserAgent(params, userAgent);
			httpClient.setParams(params);
		}

	}

	/**
	 * Saves cookies first so CookieSync is current, then queues the task on the ten-thread pool
	 * and returns without waiting for it.
	 */
	public void runAsync(Runnable task) {
		saveCookies();
		executor.submit(task);
	}

	/**
	 * Sends feedback text, adding user_id only when UserInfo holds an id other than -1 and
	 * contact_info only when it is non-null. The reply body is consumed unread and nothing is
	 * returned.
	 */
	public void postFeedback(String feedback, String contact) {
		try {
			Logger.logDebug("ConnectionManager", "postFeedback");
			HttpPost httpPost = new HttpPost(CommonUtils.portPrimary + "/image_search/submit_user_feedback/");
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("feedback", feedback + ""));
			if(UserInfo.getInstance().userID != -1) {
				parameters.add(new BasicNameValuePair("user_id", UserInfo.getInstance().userID + ""));
			}
			if(contact != null) {
				parameters.add(new BasicNameValuePair("contact_info",
						contact));
			}
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters,
					"utf-8");
			httpPost.setEntity(entity);
			Logger.logError("updateChargeResult", "cookie count: " + httpClient
								.getCookieStore().getCookies().size());
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			// The body is consumed whatever the status, which releases the connection back to the
			// pool.
			httpEntity.consumeContent();
		} catch (ClientProtocolException e) {
			Logger.logVerbose("updateChargeResult", e.toString());
		} catch (IOException e) {
			Logger.logVerbose("updateChargeResult", e.toString());
		}
	}
	
	/**
	 * Returns the shared client without saving cookies, unlike getClient.
	 */
	public DefaultHttpClient getHttpClient() {
		return httpClient;
	}
	
	/**
	 * Saves cookies to CookieSync, then returns the same shared client.
	 */
	public DefaultHttpClient getClient() {
		saveCookies();
		return httpClient;
	}
	
	/**
	 * Copies the shared client's current cookie list into the field and passes it to CookieSync.
	 */
	public void saveCookies() {
		this.cookies = httpClient.getCookieStore().getCookies();
		CookieSync.setCookies(this.cookies);
	}
	
	/**
	 * Rebuilds the user agent from scratch and applies it to the shared client. Coordinates set by
	 * updateUserAgentFromLocation are replaced by the values stored in preferences.
	 */
	public void refreshUserAgent() {
		buildUserAgent(true);
		Logger.logDebug("ConnectionManager","ua is " + userAgent);
		HttpParams params = httpClient.getParams();
		HttpProtocolParams.setUserAgent(params, userAgent);
		httpClient.setParams(params);
	}

	// Describes mobile and wifi network state for the user agent; cached after the first success.
	public String getNetworkStatus() {
		try {
			// Joins the mobile type, subtype and state, then the wifi type and state, with
			// underscores, for example MOBILE_LTE_DISCONNECTED_WIFI_CONNECTED. The whole value
			// later fills one user agent slot.
			if(networkStatus == null) {
				StringBuilder status = new StringBuilder();
				ConnectivityManager manager = (ConnectivityManager)LeshangxueApplication.getInstance().getSystemService(Context.
																															CONNECTIVITY_SERVICE);
				
				NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				status.append(mobileInfo.getTypeName().replaceAll("_", "$")).append("_").append(mobileInfo.getSubtypeName().replaceAll("_", "$")).
						append("_").append(mobileInfo.getState()).append("_").append(wifiInfo.getTypeName().replaceAll("_", "$")).
						append("_").append(wifiInfo.getState());
				networkStatus = new String(status);
			}
		} catch(Exception e) {
			// Resetting to null on any failure, such as a null NetworkInfo for a network type the
			// device lacks, makes the next call try again.
			networkStatus = null;
			Logger.logVerbose("ConnectionManager", "getting system property, error: " + e.toString());
		}
		return networkStatus;
	}

	/**
	 * Reports first-install details. The body is read and logged whatever the status code, and the
	 * method returns nothing.
	 */
	public void sendInstallInfo(String installId, String downloadChannel, String imei, String version) {
		try {
			Logger.logDebug("ConnectionManager", "sendInstallId");
			HttpPost httpPost = new HttpPost(CommonUtils.portPrimary + "/send_first_install_info/");
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("install_id", installId));
			parameters.add(new BasicNameValuePair("download_channel", downloadChannel));
			parameters.add(new BasicNameValuePair("imei", imei));
			parameters.add(new BasicNameValuePair("version", version));
			Logger.logDebug("sending install info", installId + downloadChannel + imei + version);
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters, "utf-8");
			httpPost.setEntity(entity);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			String response = EntityUtils.toString(httpEntity, HTTP.UTF_8);
			Logger.logDebug("sending install info", response);
		} catch(Exception e) {
			Logger.logVerbose("sending install id", e.toString());
		}
	}

	/**
	 * Requests the logout URL and returns the decoded status on 200; a non-200 reply gives 1007.
	 * Failures return 1006 for JSON, 11 for protocol, 3 for parse and 1 for other I/O errors,
	 * which differ from the codes resetPassword uses for the last three.
	 */
	public int logout(){
		int logoutStatus;
		try {
			Logger.logDebug("ConnectionManager", "logout");
			HttpGet httpGet = new HttpGet(CommonUtils.portPrimary + "/do_logout/");
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				Logger.logError("HTTPResponse", "200");
				String strResponse = EntityUtils.toString(httpEntity, "UTF-8");
				Logger.logError("logout", strResponse);
				JSONArray array = new JSONArray(strResponse);
				logoutStatus = StatusDecoder.getStatus(array.getString(0));
				if(logoutStatus == 0){
					// Local user data is cleared only when the server reports status 0.
					UserInfo.getInstance().clearAll();
				}
				return logoutStatus;
			} else {
				Logger.logError("HTTPResponse",
						""
								+ httpResponse.getStatusLine()
								.getStatusCode());
				httpEntity.consumeContent();
				return 1007;
			}
		} catch (JSONException e) {
			logoutStatus = 1006;
			Logger.logVerbose("logout JSONException", e.toString());
		}  catch (ClientProtocolException e) {
			logoutStatus = 11;
			Logger.logVerbose("logout ClientProtocolException", e.toString());
		} catch (ParseException e) {
			logoutStatus = 3;
			Logger.logVerbose("logout ParseException", e.toString());
		} catch (IOException e) {
			logoutStatus = 1;
			Logger.logVerbose("logout IOException", e.toString());
		}
		return logoutStatus;
	}
	
	
	/**
	 * Records a share with a GET that carries the post id in the path, so post 12 requests
	 * .../image_search/do_share/12/. Returns the body on 200, or null.
	 */
	public String sendShareInfo(int postId) {
		String result = null;
		try {
			HttpGet httpGet = new HttpGet(CommonUtils.portPrimary + "/image_search/do_share/" + postId + "/");
			Logger.logDebug("ConnectionManager", "sendShareInfo " + postId);
			HttpResponse httpResponse = getClient().execute(httpGet);
			if(httpResponse.getStatusLine().getStatusCode() != 200) {
				Logger.logVerbose("ConnectionManager", "sendShareInfo, error: " + 
							httpResponse.getStatusLine().getStatusCode());
				httpResponse.getEntity().consumeContent();
			} else {
				result = EntityUtils.toString(httpResponse.getEntity());
				Logger.logDebug("ConnectionManager", "sendShareInfo + response " + result); 
			}
		} catch(Exception e) {
			Logger.logVerbose("ConnectionManager", "sendShareInfo, error: " + e.toString());
		}
		return result;
	}
		
	
	/**
	 * Posts the new real name and returns the raw reply on 200, or null on any other status or
	 * exception.
	 */
	public String changeRealName(String newName) {
		String repsonse = null;
		Logger.logVerbose("ConnectionManagerCHANGE_REAL_NAME", "new name: " + newName);
		try {
			HttpPost httpPost = new HttpPost(CommonUtils.portPrimary + "/change_user_real_name/");
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("new_user_real_name", newName));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters, "utf-8");
			httpPost.setEntity(entity);
			
			HttpResponse httpResponse = httpClient.execute(httpPost);
			Logger.logDebug("ConnectionManager", "change real name response code: " + httpResponse.getStatusLine().getStatusCode());
			Logger.logDebug("ConnectionManager", httpResponse.toString());
			Logger.logDebug("ConnectionManager", httpPost.toString());
			if(httpResponse.getStatusLine().getStatusCode() == 200) {
				repsonse = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			} else {
				httpResponse.getEntity().consumeContent();
			}
		} catch(Exception e) {
			Logger.logVerbose("ConnectionManager", "changeRealName: " + e.toString());
		}
		return repsonse;
	}
	/**
	 * Requests a verification code for a phone number and returns the body on 200, or null.
	 */
	public String getVerificationCode(String install_id, String telephone_num, int action) {
		String onNotifyResult = null;
		try {
			Logger.logDebug("ConnectionManager", "getVerifiCode");
			HttpPost httpPost = new HttpPost(CommonUtils.portPrimary + "/get_verification_code/");
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("install_id", install_id));
			parameters.add(new BasicNameValuePair("telephone_num", telephone_num));
			// target is sent only for action 1, 2 or 3. Passing 0 or 4 leaves it out of the form.
			if(action>=1 && action<=3){
				parameters.add(new BasicNameValuePair("target", "" + action));
				}
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters,"utf-8");
			httpPost.setEntity(entity);
			
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				httpResponse.getEntity().consumeContent();
				return null;
			}
			onNotifyResult = EntityUtils.toString(httpResponse.getEntity());
		} catch (Exception e) {
			Logger.logVerbose("ConnectionManager", "getDemonMessage..." + e.toString());
		}
		return onNotifyResult;
	}
	
	/**
	 * Sends MAE as receive_message_id along with the install id, version and platform;
	 * concatenation turns null arguments into the text null. Returns the body on 200, or null.
	 */
	public String markReceiveMessage(String install_id, String version,
			String platform, int MAE) {
		String result = null;
		Logger.logDebug("ConnectionManager", "mark_receive_message");
		String markReceiveMessageURL = CommonUtils.portPrimary + "/mark_receive_message/";
		HttpPost markReceiveMessagePOST = new HttpPost(
				markReceiveMessageURL);
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("install_id", install_id + ""));
		parameters.add(new BasicNameValuePair("version", version + ""));
		parameters.add(new BasicNameValuePair("platform", platform + ""));
		parameters.add(new BasicNameValuePair("receive_message_id", MAE + ""));
		HttpResponse response;
		HttpEntity responseEntity;
		try {
			// Setting the entity sits inside the try because UrlEncodedFormEntity can throw
			// UnsupportedEncodingException.
			markReceiveMessagePOST.setEntity(new UrlEncodedFormEntity(parameters, "utf-8"));
			response = httpClient.execute(markReceiveMessagePOST);
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				responseEntity = response.getEntity();
				result = EntityUtils.toString(responseEntity);
			} else {
				Logger.logVerbose("receive_message_id", "error code:" + response.getStatusLine().getStatusCode());
				HttpEntity entity = response.getEntity();
				entity.consumeContent();
			}
		} catch (Exception e) {
			Logger.logVerbose("receive_message_id", "error:" + e);
		}
		return result;
	}
	/**
	 * Sends read_numbers unchanged as the single read_message_ids field. Returns the body on 200,
	 * or null.
	 */
	public String markReadMessage(String install_id, String version,
			String platform, String read_numbers) {
		String result = null;
		Logger.logDebug("ConnectionManager", "mark_read_message");
		String markReadMessageURL = CommonUtils.portPrimary + "/mark_read_message/";
		HttpPost markReadMessagePOST = new HttpPost(markReadMessageURL);
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("install_id", install_id + ""));
		parameters.add(new BasicNameValuePair("version", version + ""));
		parameters.add(new BasicNameValuePair("platform", platform + ""));
		parameters.add(new BasicNameValuePair("read_message_ids", read_numbers + ""));
		HttpResponse response;
		HttpEntity responseEntity;
		try {
			markReadMessagePOST.setEntity(new UrlEncodedFormEntity(parameters, "utf-8"));
			response = httpClient.execute(markReadMessagePOST);
			int statusCode = response.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK == statusCode) {
				responseEntity = response.getEntity();
				result = EntityUtils.toString(responseEntity);
			} else {
				Logger.logVerbose("read_message_ids", "error code:" + statusCode);
				HttpEntity entity = response.getEntity();
				entity.consumeContent();
				return null;
			}
		} catch (Exception e) {
			Logger.logVerbose("read_message_ids", "error:" + e);
		}
		return result;
	}

	/**
	 * Submits an exchange order on a separate client with a 60 s connect timeout and a 100 s read
	 * timeout, instead of the shared 30 s and 50 s. It returns the body on 200 and null on other
	 * statuses. On a timeout it returns a marker instead of a body: SocketTimeout,
	 * ConnectionTimeout, or the exception text when that text contains Timeout. Callers must check
	 * for these markers before parsing.
	 */
	public String mallExchange(String installID, String goodsID, String tel, String QQ,
			String userName, String address, String desc) {
		String result = null;
		Logger.logDebug("ConnectionManager", "mall_exchange");		
		String exchangeURL = CommonUtils.portPrimary + "/mall_exchange/";
		HttpPost exchangePOST = new HttpPost(exchangeURL);
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();		
		parameters.add(new BasicNameValuePair("goods_id", goodsID));
		parameters.add(new BasicNameValuePair("telephone", tel));
		parameters.add(new BasicNameValuePair("qq", QQ));
		parameters.add(new BasicNameValuePair("user_name", userName));
		parameters.add(new BasicNameValuePair("address", address));
		parameters.add(new BasicNameValuePair("note", desc));


		
		HttpResponse response;
		// This local client hides the shared field for the rest of the method.
		DefaultHttpClient httpClient = null;
		try {
			exchangePOST.setEntity(new UrlEncodedFormEntity(parameters, "utf-8"));
			Logger.logDebug("ConnectionManager", "------------------before Execute----------");
			// A new client is built on each call and carries the shared client's cookies. If
			// building fails it is null, and the resulting exception text lacks Timeout, so the
			// method logs it and returns null.
			httpClient = createHttpClient(60000,100000);
			response = httpClient.execute(exchangePOST);
			Logger.logDebug("ConnectionManager", "------------------after Execute----------");
			HttpEntity responseEntity = response.getEntity();
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				
				result = EntityUtils.toString(responseEntity);
			} else {		
				responseEntity.consumeContent();
				Logger.logVerbose("mall_exchange", "error code:" + response.getStatusLine().getStatusCode());				
			}
		}catch (SocketTimeoutException e) {
			result = "SocketTimeout";
		}catch(ConnectTimeoutException e){
			result = "ConnectionTimeout";
		}catch (Exception e){
			// Other exceptions whose text mentions Timeout are passed back as their full toString
			// text.
			if(e.toString().contains("Timeout")){
				result = e.toString();
			}else{
				Logger.logVerbose("mall_exchange", "error:" + e);			
			}
		}
		return result;
	}
	
	// Creates a fresh client with the given timeouts that shares the saved cookies.
	public DefaultHttpClient createHttpClient(int connectTimeout,int internalTimeout){	
		// Uses the same scheme, protocol and pool settings as initHttpClient, but with the given
		// timeouts in milliseconds and the current cached user agent. Returns null if building
		// fails.
		DefaultHttpClient newHttpClient = null;
		try {
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));
			String ua = getUserAgent();
			HttpParams params = new BasicHttpParams();
			ConnManagerParams.setMaxTotalConnections(params, 10);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			HttpProtocolParams.setHttpElementCharset(params, HTTP.UTF_8);
			if (ua != null)
				HttpProtocolParams.setUserAgent(params, ua);
			HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
			HttpConnectionParams.setSoTimeout(params, internalTimeout);

			ClientConnectionManager cm = new ThreadSafeClientConnManager(
					params, schemeRegistry);
			newHttpClient = new DefaultHttpClient(cm, params);
			newHttpClient.getParams().setParameter(
					"http.protocol.handle-redirects", true);
			// saveCookies must come first. It pushes the shared client's current cookies into
			// CookieSync, so addSavedCookies, which reads from CookieSync, copies them into the
			// new, still empty store.
			saveCookies();
			addSavedCookies(newHttpClient);
			Logger.logDebug("ConnectionManager", "getNewDefaultHttpClient cookie count: " +newHttpClient.getCookieStore().getCookies().size());
		} catch(Exception e) {
			Logger.logVerbose("ConnectionManager", "gettingNewDefaultHttpClient, error: " + e.toString());
		}
		return newHttpClient;
	}
	
	
	/**
	 * Posts the install id and the given value in the form field a. The body is logged whatever
	 * the status, and nothing is returned.
	 */
	public void punish(String installId, String a) {
		try {
			Logger.logDebug("ConnectionManager", "punish");
			HttpPost httpPost = new HttpPost(CommonUtils.portPrimary + "/punish_a/");
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("install_id", installId));
			parameters.add(new BasicNameValuePair("a", a));
			Logger.logDebug("punish","install_id:" + installId + "--------------a:" + a);
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters, "utf-8");
			httpPost.setEntity(entity);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			String response = EntityUtils.toString(httpEntity, HTTP.UTF_8);
			Logger.logDebug("punish", response);
		} catch(Exception e) {
			Logger.logVerbose("punish", "error,"+e);
		}
	}
	
	
	/**
	 * Requests user info. On 200 it returns the decoded status, and when that status is 0 the JSON
	 * object in the second array element initialises UserInfo. A non-200 reply gives 1007.
	 * Failures give 1000 for JSON, 1011 for protocol, 1003 for parse and 1001 for other I/O
	 * errors.
	 */
	public int getUserInfo(){
		int getUserInfoStatus;
		try {
			Logger.logDebug("ConnectionManager", "getUserInfo");
			HttpGet httpGet = new HttpGet(CommonUtils.portPrimary + "/get_user_info/");
			HttpResponse httpResponse = httpClient.execute(httpGet);
			Logger.logDebug("get USER INFO COOKIES", "cookie count: " + httpClient.getCookieStore().getCookies().size());
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				
				Logger.logError("HTTPResponse", "200");
				String strResponse = EntityUtils.toString(httpEntity, "UTF-8");
				JSONArray array = new JSONArray(strResponse);
				getUserInfoStatus = StatusDecoder.getStatus(array.getString(0));
				if(getUserInfoStatus==0){
					// The second array element is itself a JSON object string, parsed again before
					// it is handed to UserInfo.
					JSONObject userInfo = new JSONObject(array.getString(1));
					UserInfo.getInstance().initWithJSONObject(userInfo);
					Logger.logInfo("getUserInfo", strResponse);
				}
			} else {
				Logger.logError("HTTPResponse",	""+ httpResponse.getStatusLine().getStatusCode());
				httpEntity.consumeContent();
				return 1007;
			}
		} catch (JSONException e) {
			getUserInfoStatus = 1000;
			Logger.logVerbose("getUserInfo", e.toString());
		} catch (ClientProtocolException e) {
			getUserInfoStatus = 1011;
			Logger.logVerbose("getUserInfo ClientProtocolException", e.toString());
		} catch (ParseException e) {
			getUserInfoStatus = 1003;
			Logger.logVerbose("getUserInfo ParseException", e.toString());
		} catch (IOException e) {
			getUserInfoStatus = 1001;
			Logger.logVerbose("getUserInfo IOException", e.toString());
		}
		return getUserInfoStatus;
	}
	
	
	/**
	 * Posts another user's id and returns the body on 200, or null. The local variable hides the
	 * field but refers to the same client returned by getClient.
	 */
	public String getOtherUserInfo(int id) {
		String result = null;
		try {
			HttpPost post = new HttpPost(CommonUtils.portPrimary + "/get_other_user_info/");
			Logger.logDebug("ConnectionManager", "getting OTHER user info id: " + id);
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("other_user_id", "" + id));
			post.setEntity(new UrlEncodedFormEntity(parameters, "utf-8"));
			DefaultHttpClient httpClient = getClient();
			HttpResponse response = httpClient.execute(post);
			
			if (response.getStatusLine().getStatusCode() != 200) {
				Logger.logVerbose("ConnectionManager", "getting other user info, error: " + response.getStatusLine().getStatusCode());
				response.getEntity().consumeContent();
			} else {
				result = EntityUtils.toString(response.getEntity());
				Logger.logDebug("ConnectionManager", "getting other user info, " + result);
			}
		}
		catch(Exception e) {
			Logger.logVerbose("ConnectionManager", "getting other user info, ERROR: " + e.toString());
		}
		return result;
	}
	
	/**
	 * Posts the install id and returns the body on 200, or null on another status or an exception.
	 */
	public String todayIAmAlive(String InstallID){
		String result = null;
		try{
			Logger.logDebug("ConnectionManager", "todayIAmAlive");
			HttpPost httpPost = new HttpPost(CommonUtils.portPrimary + "/today_i_am_alive/");
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("install_id",InstallID));
			
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters,HTTP.UTF_8);
			httpPost.setEntity(entity);
			HttpResponse httpResponse = getClient().execute(httpPost);
			if(httpResponse.getStatusLine().getStatusCode() != 200){
				Logger.logVerbose("ConnectionManager", "todayIAmAlive, error: " + httpResponse.getStatusLine().getStatusCode());
				httpResponse.getEntity().consumeContent();
			}else{
				result = EntityUtils.toString(httpResponse.getEntity());
				Logger.logDebug("ConnectionManager", "todayIAmAlive, result is " + result);
			}
		} catch(Exception e) {
			Logger.logDebug("ConnectionManager", "todayIAmAlive, error: " + e.toString());
		}
		return result;
	}

	/**
	 * Uses type as the form field name and argStr as its value. For example, type nick with argStr
	 * Tom posts nick=Tom to /change_user_info/. Returns the body on 200, or null.
	 */
	public String changeUserProperty(String type, String argStr) {
		Logger.logDebug("ConnectionManagerchangeUserProperty", "type: " + type + " argStr:"
				+ argStr);
		String repsonse = null;
		try {
			HttpPost httpPost = new HttpPost(CommonUtils.portPrimary + "/change_user_info/");
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair(type, argStr));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters,"utf-8");
			httpPost.setEntity(entity);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			Logger.logDebug("ConnectionManager", "change" + type
					+ " response code: "
					+ httpResponse.getStatusLine().getStatusCode());
			Logger.logDebug("ConnectionManager", httpResponse.toString());
			Logger.logDebug("ConnectionManager", httpPost.toString());
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				repsonse = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
			} else
				httpResponse.getEntity().consumeContent();
		} catch (Exception e) {
			Logger.logVerbose("ConnectionManager", "changeUserName: "
					+ e.toString());
		}
		return repsonse;
	}


	/**
	 * Posts with no form body and returns the reply text on 200, or null.
	 */
	public String getUserTasks() {
		String result = null;

		try {
			Logger.logDebug("ConnectionManager", "getUserTasks");
			HttpPost httpPost = new HttpPost(
					CommonUtils.portPrimary + "/get_task_list/");
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				Logger.logVerbose("ConnectionManager", "getUserTasks, error: "
						+ httpResponse.getStatusLine().getStatusCode());
				httpResponse.getEntity().consumeContent();
			} else {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			Logger.logVerbose("ConnectionManager", "getUserTasks, error: " + e.toString());
		}

		return result;
	}
	/**
	 * Posts a task id and returns the body on 200, or null.
	 */
	public String getTaskBonus(int task_id) {
		String result = null;
		try {
			Logger.logDebug("ConnectionManager", "getTaskBonus");
			HttpPost post = new HttpPost(CommonUtils.portPrimary + "/get_task_reward/");
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("task_id",task_id + ""));
			post.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));
			DefaultHttpClient defaultHttpClient = getClient();
			HttpResponse httpResponse = defaultHttpClient.execute(post);
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				Logger.logVerbose("ConnectionManager", "getTaskBonus, error: "
						+ httpResponse.getStatusLine().getStatusCode());
				httpResponse.getEntity().consumeContent();
			} else {
				result = EntityUtils.toString(httpResponse.getEntity());
				Logger.logDebug("ConnectionManager", "getTaskBonus, result is "
						+ result);
			}
		} catch (Exception e) {
			Logger.logVerbose("ConnectionManager", "getTaskBonus, error: " + e.toString());
		}
		return result;
	}

	/**
	 * Posts to a full URL given by the caller, with no server address prefixed. user_id is added
	 * only when UserInfo holds an id other than -1, so an unknown user sends an empty form. Only
	 * protocol and I/O exceptions are caught.
	 */
	public String postWithUserId(String url) {
		
		String result = null;
		HttpPost post = new HttpPost(url);
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		if(UserInfo.getInstance().userID != -1) {
			parameters.add(new BasicNameValuePair("user_id", UserInfo.getInstance().userID + ""));
		}
		try {
			post.setEntity(new UrlEncodedFormEntity(parameters, "utf-8"));
			
			HttpResponse response = httpClient.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK == statusCode) {
				HttpEntity entity = response.getEntity();
				result = EntityUtils.toString(entity);
				Logger.logInfo("Lottery Message: ****** :", result);
			} else {
				HttpEntity entity = response.getEntity();
				entity.consumeContent();
			}
		}  catch (ClientProtocolException e) {
			Logger.logVerbose("Lottery Module Error: ", e.toString());
		} catch (IOException e) {
			Logger.logVerbose("Lottery Module Error: ", e.toString());
		}
		return result;
	}

	public String postWithUserIdAndQQ(String url, String qq) {
		String result = null;
		HttpPost post = new HttpPost(url);
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		// qq is sent only together with user_id. With userID -1 the form is empty and qq is
		// dropped.
		if(UserInfo.getInstance().userID != -1) {
			parameters.add(new BasicNameValuePair("user_id", UserInfo.getInstance().userID + ""));
			parameters.add(new BasicNameValuePair("qq", qq));
		}
		try {
			post.setEntity(new UrlEncodedFormEntity(parameters, "utf-8"));
			HttpResponse response = httpClient.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK == statusCode) {
				HttpEntity entity = response.getEntity();
				result = EntityUtils.toString(entity);
				Logger.logInfo("Lottery Message: ****** :", result);
			} else {
				HttpEntity entity = response.getEntity();
				entity.consumeContent();
			}
		}  catch (ClientProtocolException e) {
			Logger.logVerbose("Lottery Module Error: ", e.toString());
		} catch (IOException e) {
			Logger.logVerbose("Lottery Module Error: ", e.toString());
		}
		return result;
	}

	/**
	 * Posts with no form body to the secondary server address and returns the body on 200, or
	 * null.
	 */
	public String getLotteryTopPrize() {
		String result = null;

		try {		
			HttpPost httpPost = new HttpPost(
					CommonUtils.portSecondary + "/get_top_prize/");
			
			HttpResponse httpResponse = getClient().execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				Logger.logVerbose("ConnectionManager", "getLotteryTopPrize, error: "
						+ httpResponse.getStatusLine().getStatusCode());
				httpResponse.getEntity().consumeContent();
			} else {
				result = EntityUtils.toString(httpResponse.getEntity());
				Logger.logDebug("ConnectionManager", "getLotteryTopPrize, result is "
						+ result);
			}
		} catch (Exception e) {
			Logger.logDebug("ConnectionManager", "getLotteryTopPrize, error: " + e.toString());
		}

		return result;
	}
	
	/**
	 * last_collection_id is sent only for positive ids, so passing 0 leaves it out of the form.
	 * Returns the body on 200, or null.
	 */
	public String getFavorites(int id) {
		String result = null;

		try {
			Logger.logDebug("ConnectionManager", "getFavorites");
			HttpPost httpPost = new HttpPost(
					CommonUtils.portPrimary + "/get_collection/");
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			if (id > 0) {
				parameters.add(new BasicNameValuePair("last_collection_id", id + ""));
			}
			
			httpPost.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));
			HttpResponse httpResponse = getClient().execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				Logger.logVerbose("ConnectionManager", "getFavorites, error: "
						+ httpResponse.getStatusLine().getStatusCode());
				httpResponse.getEntity().consumeContent();
			} else {
				result = EntityUtils.toString(httpResponse.getEntity());
				Logger.logDebug("ConnectionManager", "getFavorites, result is "
						+ result);
				
			}
		} catch (Exception e) {
			Logger.logDebug("ConnectionManager", "getFavorites, error: " + e.toString());
		}

		return result;
	}
	
	/**
	 * Posts an invite code and returns the body on 200. Any exception is printed rather than
	 * logged, and null is returned.
	 */
	public String sendInviteCode(String code){
		String str = null;
		String NewURL = CommonUtils.portPrimary + "/send_invite_code/";
		HttpPost httpPost = new HttpPost(NewURL);
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("invite_code", code));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(parameters, "utf-8"));
			HttpResponse response = httpClient.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK == statusCode) {
				HttpEntity entity = response.getEntity();
				str = EntityUtils.toString(entity);
			} else {
				HttpEntity entity = response.getEntity();
				entity.consumeContent();
			}
	} catch (Exception e) {
			e.printStackTrace();
		} 
		return str;
	}
	
	public String postWithUserIdAndIdentification(String url, String identification) {
		String result = null;
		HttpPost post = new HttpPost(url);
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		// identification is sent only together with user_id, so with userID -1 the form is empty.
		if(UserInfo.getInstance().userID != -1) {
			parameters.add(new BasicNameValuePair("user_id", UserInfo.getInstance().userID + ""));
			parameters.add(new BasicNameValuePair("identification", identification));
		}
		
		try {
			post.setEntity(new UrlEncodedFormEntity(parameters, "utf-8"));
			HttpResponse response = httpClient.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK == statusCode) {
				HttpEntity entity = response.getEntity();
				result = EntityUtils.toString(entity);
				Logger.logInfo("Lottery Message: ****** :", result);
			} else {
				HttpEntity entity = response.getEntity();
				entity.consumeContent();
			}
		}  catch (ClientProtocolException e) {
			Logger.logVerbose("Lottery Module Error: ", e.toString());
		} catch (IOException e) {
			Logger.logVerbose("Lottery Module Error: ", e.toString());
		}
		return result;
	}

	/**
	 * Sends post_id as the question_id field, together with this install's id from getInstallId.
	 * Returns the body on 200, or null.
	 */
	public String getRelatedQuestion(int post_id){
		String result = null;


		try {
			Logger.logDebug("ConnectionManager", "getAnswer");
			HttpPost httpPost = new HttpPost(
					CommonUtils.portPrimary + "/quyixian/get_quyixian_related_question/");
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("question_id",post_id + ""));
			parameters.add(new BasicNameValuePair("install_id",getInstallId()));
			httpPost.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				Logger.logVerbose("ConnectionManager", "getChangeTrain error: "
						+ httpResponse.getStatusLine().getStatusCode());
				httpResponse.getEntity().consumeContent();
			} else {
				result = EntityUtils.toString(httpResponse.getEntity());
				Logger.logDebug("ConnectionManager", "getChangeTrain "
						+ result);
				
			}
		} catch (Exception e) {
			Logger.logVerbose("ConnectionManager", "getChangeTrain " + e.toString());
		}

		return result;
	}
}
