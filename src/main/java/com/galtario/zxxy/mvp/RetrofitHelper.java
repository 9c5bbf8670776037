/*
 * Builds the Retrofit client on the first getInstance() call and hands out its one
 * RetrofitService. Gson converts the JSON replies, and the RxJava call adapter lets service
 * methods return Observables.
 */
package com.galtario.zxxy.mvp;

import com.galtario.zxxy.R;
import com.galtario.zxxy.base.MyApp;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one RetrofitService of the app. The base URL is the string resource base_url.
 */
public class RetrofitHelper {

    private static RetrofitHelper sInstance;

    private final RetrofitService mServer;

    /**
     * Reads base_url through MyApp, so the application's onCreate must have run before the first
     * getInstance() call.
     */
    private RetrofitHelper() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyApp.getApplication().getString(R.string.base_url))
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        mServer = retrofit.create(RetrofitService.class);
    }

    /**
     * synchronized keeps two threads from each building a client on the first call.
     */
    public static synchronized RetrofitHelper getInstance() {
        if (sInstance == null) {
            sInstance = new RetrofitHelper();
        }
        return sInstance;
    }

    public RetrofitService getServer() {
        return mServer;
    }
}
