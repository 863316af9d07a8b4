/*
 * Copies every cookie held by the shared ConnectionManager HTTP client into the WebView
 * CookieManager, so pages loaded there carry the same cookies. The static list behind getCookies2
 * and setCookies is a separate holder that syncCookies neither reads nor writes. All three methods
 * lock on the class, so they never run at the same time.
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class CookieSync {
	private static List<Cookie> cookies;

	public synchronized static List<Cookie> getCookies2() {
		return cookies;
	}

	public synchronized static void setCookies(List<Cookie> cookies) {
		CookieSync.cookies = cookies;
	}

	public synchronized static void syncCookies() {
		try {
			// CookieSyncManager must exist before CookieManager is used on older Android versions;
			// any failure from here on is logged and dropped.
			CookieSyncManager.createInstance(LeshangxueApplication
					.getInstance());

			CookieManager cookieManager = CookieManager.getInstance();

			DefaultHttpClient httpclient = ConnectionManager.getInstance()
					.getHttpClient();

			List<Cookie> cookies = httpclient.getCookieStore().getCookies();
			if (cookies != null && !cookies.isEmpty()) {
				for (Cookie cookie : cookies) {
					String domain = cookie.getDomain();
					// Each cookie is set under its own domain as name=value plus a domain
					// attribute, e.g. name a, value 1, domain d gives "a=1; domain=d".
					String cookieString = cookie.getName() + "="
							+ cookie.getValue() + "; domain=" + domain;
					cookieManager.setCookie(domain, cookieString);
					// the cookie value is left out of the log
					Logger.logDebug("BrowserActivity", cookie.getName()
							+ "; domain=" + domain);
				}
			}
		} catch (Exception e) {
			Logger.logVerbose("CookieManager", e.toString());
		}
	}
}
