/*
 * Builds the SDK's plugins from a JSON configuration file in the app assets. u7Init reads the
 * asset melraria_config and wraps it in MelraRiaParams. It then creates one instance for each of
 * the keys login_pay, speech, push and photo, using the class name the config gives for that key.
 * Next it calls u7Init on each instance that implements IComponent. Failures go to the host
 * through MelraRia.onResult with SDK_INIT_FAIL.
 */
package com.melraria.core;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.melraria.core.base.IComponent;
import com.melraria.core.data.MelraRiaParams;
import com.melraria.core.platform.U7Code;
import com.melraria.util.ClassUtils;
import com.melraria.util.MelraRiaLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 插件管理处
 */
public class PluginFactory {
    private static final String sTag = PluginFactory.class.getSimpleName();

    /**
     * 用于管理所有的插件
     */
    private static final Map<String, Object> plugins = new HashMap<String, Object>();


    private static MelraRiaParams sdkParams;

    /**
     * 获取本地assets配置文件的全部信息
     */
    private static String getAssetConfigs(Activity activity, String assetsFileName) {
        StringBuilder sb = new StringBuilder();

        try {
            InputStreamReader inr = new InputStreamReader(activity.getAssets().open(assetsFileName));
            BufferedReader reader = new BufferedReader(inr);
            String line = reader.readLine();
            while (line != null) {
                sb.append(line);
                line = reader.readLine();
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("MELRARIA", "err", e);
        }

        return sb.toString();
    }

    /**
     * 获取指定的插件
     */
    public static Object getPlugin(String name) {
        // Returns null for an unknown name, or before u7Init has stored that plugin.
        return plugins.get(name);
    }

    public static MelraRiaParams getSdkParams() {

        return sdkParams;
    }

    /**
     * 根据配置初始化插件工厂
     */
    public static void u7Init(Activity activity, Bundle savedInstanceState) {
        String config;
        try {
            config = getAssetConfigs(activity, "melraria_config");
            // Any failure from here on, whether a missing asset, bad JSON or a class that cannot
            // be created, is reported as an init failure. A failure that throws skips the later
            // plugins and none is initialized; a class that cannot be created leaves the others.
            sdkParams = new MelraRiaParams(new JSONObject(config));

            // A later u7Init call replaces each entry under the same key.
            plugins.put("login_pay", ClassUtils.newInstance(sdkParams.getClassStr("login_pay")));
            plugins.put("speech", ClassUtils.newInstance(sdkParams.getClassStr("speech")));
            plugins.put("push", ClassUtils.newInstance(sdkParams.getClassStr("push")));
            plugins.put("photo", ClassUtils.newInstance(sdkParams.getClassStr("photo")));
            // A null instance triggers one failure report listing the whole map, but init carries
            // on. The loop below skips a null value because instanceof is false for it.
            if (plugins.containsValue(null)) {
                MelraRia.getInstance().onResult(U7Code.SDK_INIT_FAIL, "plugin not created: " + plugins);
            }

            // 遍历所有实现了IComponent接口的插件实例，并初始化
            for (Object plugin : plugins.values()) {
                // The Throwable catch below also covers an Error thrown from a plugin's u7Init,
                // and such a throw ends the loop before the plugins not yet visited.
                if (plugin instanceof IComponent) {
                    ((IComponent) plugin).u7Init(activity, savedInstanceState);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            MelraRiaLog.e(sTag, "初始化失败~~");
            MelraRia.getInstance().onResult(U7Code.SDK_INIT_FAIL, String.valueOf(e));
        }
    }
}
