/*
 * Shows a white splash screen through GameSplashActivity. When the splash stops, it starts the
 * activity registered for the implicit action "com.quickgame.main2" and closes itself.
 */
package com.obmebex.sdkall.sdk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.obmebex.sdkall.utils.LogUtil;
import com.youwanoppo.GameSplashActivity;

public class SplashActivity extends GameSplashActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        LogUtil.log("---- onSplashStop ----");
        Intent it = new Intent();
        it.setAction("com.quickgame.main2");
        startActivity(it);
        // Finishing removes the splash from the back stack, so Back from the game screen does not
        // return to it.
        finish();
    }

}
