package com.belranex.videobook.net;

import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.belranex.videobook.MyApplication;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the book server. The server address is the global setting "book_server",
 * by default this machine; callbacks run on the main thread.
 */
public class ApiClient {
    public static final String SERVER_KEY = "book_server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";
    /**
     * Only touched inside the synchronized getInstance().
     */
    private static ApiClient instance;
    private final String baseUrl;
    private final ApiService service;

    private ApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
        Handler main = new Handler(Looper.getMainLooper());
        // Callbacks are posted to the main looper, so onResponse and onFailure may touch views.
        // Bodies are parsed by the Gson converter.
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .build()
                .create(ApiService.class);
    }

    /**
     * A changed address setting builds a new client on the next call.
     */
    public static synchronized ApiClient getInstance() {
        // Read on every call, so a changed setting takes effect without a restart.
        String url = Settings.Global.getString(MyApplication.getInstance().getContentResolver(), SERVER_KEY);
        if (url == null) {
            url = DEFAULT_SERVER;
        }
        // Callers that kept the old client's service keep talking to the old address.
        if (instance == null || !instance.baseUrl.equals(url)) {
            // Retrofit rejects a base URL whose path does not end in '/', so the setting needs one
            // too.
            instance = new ApiClient(url);
        }
        return instance;
    }

    public ApiService getService() {
        return service;
    }
}
