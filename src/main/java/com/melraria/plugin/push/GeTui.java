/*
 * Implements IPush by starting the PushManager singleton with the application context and
 * PushService when u7Init is called.
 */
package com.melraria.plugin.push;

import android.app.Activity;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.melraria.core.base.IPush;

public class GeTui implements IPush {
    @Override
    public void u7Init(Activity context, Bundle savedInstanceState) {
        PushManager.getInstance().initialize(context.getApplicationContext(), PushService.class);
    }
}
