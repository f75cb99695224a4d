/*
 * Application singleton that starts crash capture, analytics and the startup initializer, and
 * reads two integers from global system settings.
 */
package com.belranex.videobook;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import xcrash.XCrash;

public class MyApplication extends Application {
    /**
     * Null until onCreate runs.
     */
    private static volatile MyApplication instance = null;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so crashes during later initialization are
        // captured.
        XCrash.init(this);
    }

    public int getServiceType() {
        // Returns 0 when the global setting is absent.
        return Settings.Global.getInt(getContentResolver(), "serivce_type", 0);
    }
    public int getWatchId() {
        return Settings.Global.getInt(getContentResolver(), "watch_userId", 0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Consent and pre-initialization happen on the main thread, before the background init
        // below.
        UMConfigure.submitPolicyGrantResult(this, true);
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "zt");

        // 在子线程中初始化友盟统计
        new Thread(new Runnable() {
            @Override
            public void run() {

                //UMCommon组件初始化方法
                UMConfigure.init(getApplicationContext(), "YOUR_UMENG_APP_KEY", "zt", UMConfigure.DEVICE_TYPE_PHONE,"");
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            }
        }).start();
        startup.AppInitializer.init(this, false);
    }
}
