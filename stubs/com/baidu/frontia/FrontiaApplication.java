/*
 * Stand-in for Baidu Frontia's FrontiaApplication (Baidu's SDK is not served): the app's Application
 * superclass. The SDK's own start-up has nothing to do here, so it is a plain android.app.Application.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
