/*
 * Keeps itself in a static field so other classes can reach a Context, and tracks activities
 * through lifecycle callbacks. Every created activity stays in a list until it is destroyed, and
 * the resumed one is remembered as the top activity until it pauses. The class owns at most one
 * file server, started on the port DataUtil has saved and stopped by exit or stopHttpServer. It
 * also owns at most one connectivity receiver, which turns each network broadcast into a
 * NetStateBean event on EventBus.
 */
package com.lin.xhlsimplescreen.AD;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.lin.xhlsimplescreen.Bean.NetStateBean;
import com.lin.xhlsimplescreen.HttpServer.HttpServer;
import com.lin.xhlsimplescreen.Util.DataUtil;
import com.lin.xhlsimplescreen.Util.NetUtils;
import com.youyi.yyviewsdklibrary.YYSDK;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：记录打开的页面，管理文件服务和网络监听
 */
public class MyApp extends Application {

    private static MyApp sInstance;
    private final List<Activity> mActivities = new ArrayList<>();
    private Activity mTopActivity;
    private HttpServer mHttpServer;
    private BroadcastReceiver mNetReceiver;

    public static Context getContext() {
        return sInstance;
    }

    public static MyApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before any other setup, so getContext and getInstance return this object for
        // anything called from here on.
        sInstance = this;
        YYSDK.getInstance().init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                mActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mTopActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // A pause from an activity other than the recorded one leaves the record alone.
                if (mTopActivity == activity) {
                    mTopActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
            }
        });
    }

    /**
     * 当前显示的页面，没有时为null
     */
    public Activity getTopActivity() {
        return mTopActivity;
    }

    /**
     * 关闭所有页面并停止文件服务
     */
    public void exit() {
        // The loop runs over a copy so that removals made by onActivityDestroyed cannot disturb
        // it.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        stopHttpServer();
    }

    /**
     * 在设置的端口启动文件服务，已在运行时不重复启动
     */
    public void startHttpServer() {
        if (mHttpServer != null) {
            return;
        }
        try {
            mHttpServer = new HttpServer(DataUtil.getHttpPort(this));
            mHttpServer.start();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed start, such as an IOException while binding the port, leaves the field null
            // so a later call can try again.
            mHttpServer = null;
        }
    }

    public void stopHttpServer() {
        if (mHttpServer != null) {
            mHttpServer.stop();
            mHttpServer = null;
        }
    }

    /**
     * 注册一次网络变化监听，把网络类型通过EventBus发出
     */
    public void initBaseData() {
        if (mNetReceiver != null) {
            return;
        }
        mNetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The type is read again when the broadcast arrives rather than taken from the
                // intent.
                EventBus.getDefault().post(new NetStateBean(NetUtils.getNetType(context)));
            }
        };
        registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
