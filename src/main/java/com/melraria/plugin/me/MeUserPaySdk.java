package com.melraria.plugin.me;

import android.app.Activity;
import android.os.Bundle;

import com.melraria.core.base.IUserPay;
import com.melraria.core.data.PayParams;
import com.melraria.core.data.UserParams;

public class MeUserPaySdk implements IUserPay {

    private static MeUserPaySdk _instance;

    public static MeUserPaySdk getInstance() {

        if (_instance == null) {
            _instance = new MeUserPaySdk();
        }

        return _instance;
    }

    @Override
    public void u7Init(Activity context, Bundle params) {

    }

    @Override
    public void login(int code) {

    }

    @Override
    public void logout(int code) {

    }

    @Override
    public void switchLogin() {

    }

    @Override
    public void speechEvent(String eventId, String label) {

    }

    @Override
    public void onEventData(int cpEvent, UserParams b) {

    }

    @Override
    public void onExitGame() {

    }

    @Override
    public void pay(PayParams b) {

    }

    @Override
    public void extFunc(int cpEvent, String jsonStr) {

    }

    @Override
    public void showUserCenter() {

    }


}
