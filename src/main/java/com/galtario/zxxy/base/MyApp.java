package com.galtario.zxxy.base;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The application. It keeps itself reachable for the helpers that need a Context and registers
 * the app with the WeChat SDK.
 */
public class MyApp extends Application {

    /** WeChat app id; a placeholder, as no real id is registered for this app. */
    public static final String APP_ID = "wx0000000000000000";

    public static IWXAPI mWxApi;

    private static MyApp sApp;

    public static MyApp getApplication() {
        return sApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because RetrofitHelper reads its string resources through getApplication().
        sApp = this;
        // mWxApi stays null until onCreate has run.
        mWxApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        mWxApi.registerApp(APP_ID);
    }
}
