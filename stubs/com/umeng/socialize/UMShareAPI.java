/*
 * Stand-in for Umeng share's UMShareAPI (Umeng's SDK is not served): the platforms' login screens answer
 * through onActivityResult; the stand-in opens none, so there is nothing to hand on.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

	private static final UMShareAPI INSTANCE = new UMShareAPI();

	public static UMShareAPI get(Context context) {
		return INSTANCE;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
