/*
 * Acts as the single SDK entry point. The host activity forwards its lifecycle and system
 * callbacks here, and each is passed, in registration order, to every IActivityListener added
 * through addActivityListener. Results for the host, from onLoginResult and onResult, go to the
 * MelraRiaListener on the UI thread via the stored activity. u7Init must run before anything
 * reaches the UI thread, because it stores that activity. setSdkListener must run before any
 * result arrives, because the posted runnables call the listener without a null check.
 */
package com.melraria.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.melraria.android.network.NetworkHelper;
import com.melraria.core.base.IActivityListener;
import com.melraria.core.base.IApplicationListener;
import com.melraria.core.base.MelraRiaListener;
import com.melraria.core.data.MelraRiaParams;
import com.melraria.core.impl.MelraRiaPhoto;
import com.melraria.core.impl.MelraRiaSpeech;
import com.melraria.core.impl.MelraRiaUserPay;
import com.melraria.core.platform.IU7Sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK入口类
 */
public class MelraRia implements IU7Sdk {

    /**
     * Applies one action to a target, either each activity listener in turn or the SDK instance on
     * the UI thread.
     */
    interface CallRunn<T> {
        void run(T t);
    }

    private static MelraRia _instance;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static MelraRia getInstance() {
        if (_instance == null) {
            _instance = new MelraRia();
        }
        return _instance;
    }

    private Activity activity;
    private MelraRiaListener melraRiaListener;
    /**
     * Listeners are called in the order they were added. Duplicates are kept and called once per
     * add. A listener that adds another listener during a dispatch makes the for-each loop throw
     * ConcurrentModificationException.
     */
    private List<IActivityListener> activityListeners = new ArrayList<>();

    private void callActivityListener(List<IActivityListener> al, CallRunn<IActivityListener> runn) {
        for (IActivityListener l : al) {
            runn.run(l);
        }
    }

    /**
     * The runnable receives the singleton as its argument. The callers here ignore that argument
     * and read melraRiaListener from this instance.
     */
    private void callMainThread(final CallRunn<IU7Sdk> runn) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                runn.run(MelraRia.getInstance());
            }
        });
    }

    @Override
    public void addActivityListener(IActivityListener listener) {
        activityListeners.add(listener);
    }

    @Override
    public void addApplicationListener(IApplicationListener listener) {
    }

    @Override
    public void applicationAttachBaseContext(Context context) {
    }

    @Override
    public void applicationOnConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void applicationOnCreate() {

    }

    public void applicationOnCreate(Context app) {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override
            public void run(IActivityListener l) {

            }
        });
    }

    @Override
    public void applicationOnTerminate() {
    }

    public void attachBaseContext(Context newBase) {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override
            public void run(IActivityListener l) {
            }
        });
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Returns null until PluginFactory.u7Init has parsed the configuration successfully.
     */
    public MelraRiaParams getSdkParams() {
        return PluginFactory.getSdkParams();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override
            public void run(IActivityListener l) {
                l.onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    @Override
    public void onBackPressed() {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override
            public void run(IActivityListener l) {
                l.onBackPressed();
            }
        });

        // The exit flow starts only after every listener has seen the back press. It goes through
        // runOnMainThread, so it runs on the UI thread, at once if already there.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MelraRiaUserPay.getInstance().onExitGame();
            }
        });
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override
            public void run(IActivityListener l) {
                l.onConfigurationChanged(newConfig);
            }
        });
    }

    public void onDataEvent(String event, String params) {
    }

    @Override
    public void onDestroy() {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override
            public void run(IActivityListener l) {
                l.onDestroy();
            }
        });
    }

    /**
     * Only the back key is handled; it starts the exit flow directly on the calling thread. Every
     * other key code is ignored.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode)
            MelraRiaUserPay.getInstance().onExitGame();
    }

    @Override
    public void onLoginResult(final int code, final String lgToken, final String date, final String userName, final String channelId, final String retJson) {
        callMainThread(new CallRunn<IU7Sdk>() {
            @Override
            public void run(IU7Sdk t) {
                // melraRiaListener is read only when the runnable runs. If setSdkListener was
                // never called, this throws NullPointerException on the UI thread.
                melraRiaListener.onLoginResult(code, lgToken, date, userName, channelId, retJson);
            }
        });
    }

    @Override
    public void onNewIntent(final Intent newIntent) {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override
            public void run(IActivityListener l) {
                l.onNewIntent(newIntent);
            }
        });
    }

    @Override
    public void onPause() {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override
            public void run(IActivityListener l) {
                l.onPause();
            }
        });
    }

    @Override
    public void onRestart() {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override
            public void run(IActivityListener l) {
                l.onRestart();
            }
        });
    }

    @Override
    public void onResult(final int code, final String data) {
        callMainThread(new CallRunn<IU7Sdk>() {
            @Override
            public void run(IU7Sdk t) {
                melraRiaListener.onResult(code, data);
            }
        });
    }

    @Override
    public void onResume() {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override
            public void run(IActivityListener l) {
                l.onResume();
            }
        });
    }

    @Override
    public void onStart() {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override
            public void run(IActivityListener l) {
                l.onStart();
            }
        });
    }

    @Override
    public void onStop() {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override
            public void run(IActivityListener l) {
                l.onStop();
            }
        });
    }

    @Override
    public void runOnMainThread(Runnable r) {
        // runOnUiThread runs r immediately when already on the UI thread and posts it otherwise.
        // activity is null until u7Init, so any call before then throws NullPointerException.
        activity.runOnUiThread(r);
    }

    public void setSdkListener(MelraRiaListener sdkListener) {
        melraRiaListener = sdkListener;
    }

    /**
     * The activity must be stored first, because PluginFactory.u7Init reports failures through
     * onResult, which reaches runOnMainThread and needs it. NetworkHelper is set up before the
     * plugin factory and the three modules, so any NetworkHelper call made during their init finds
     * a queue.
     */
    public void u7Init(Activity activity, Bundle savedInstanceState) {

        this.activity = activity;
        NetworkHelper.initNetwork(activity);
        // 根据配置初始化插件工厂
        PluginFactory.u7Init(activity, savedInstanceState);
        // 初始化登录支付模块
        MelraRiaUserPay.getInstance().u7Init(activity, savedInstanceState);
        // 初始化语音模块
        MelraRiaSpeech.getInstance().u7Init(activity, savedInstanceState);
        // 初始化拍照模块
        MelraRiaPhoto.getInstance().u7Init(activity, savedInstanceState);
    }
}
