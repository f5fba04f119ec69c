/*
 * Bridges the MelraRia plugin interface to the TF SDK and the ThirdPlatform channel. Calls from
 * the game go out as TFSDK or ThirdPlatform requests, and the answers come back through one shared
 * callback that turns each event type into a U7Code result on MelraRia. u7Init must run first: it
 * stores the Activity that login and pay hand on, registers the shared callback, starts SDK init
 * and forwards activity lifecycle events to the channel. The switching flag links switchLogin to
 * the later logout answer, so a switch runs as a logout followed by a new login.
 */
package com.melraria.plugin.me;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lormetra.platform.ThirdPlatform;
import com.melraria.core.MelraRia;
import com.melraria.core.base.IActivityListener;
import com.melraria.core.base.IUserPay;
import com.melraria.core.data.PayParams;
import com.melraria.core.data.UserParams;
import com.melraria.core.impl.MelraRiaSpeech;
import com.melraria.core.platform.MelraRiaPlatform;
import com.melraria.core.platform.U7Code;
import com.melraria.util.MelraRiaLog;
import com.solvaria.sdk.TFSDK;
import com.solvaria.sdk.callback.TFHttpCallBack;
import com.solvaria.sdk.model.TFAppInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录支付插件：驱动 TF SDK 与渠道（ThirdPlatform），把它们的事件转成 MelraRia 的结果。
 */
public class MeUserPaySdk implements IUserPay {

    private static final String sLogTag = "MeUserPaySdk";
    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares the one
     * context field and switching flag.
     */
    private static MeUserPaySdk _instance;

    public static MeUserPaySdk getInstance() {

        if (_instance == null) {
            _instance = new MeUserPaySdk();
        }

        return _instance;
    }

    /**
     * Set only by u7Init; login and pay pass it to TFSDK, so calling them before u7Init passes
     * null.
     */
    private Activity context;
    /** Set by switchLogin until its logout arrives, which then starts the new login. */
    private boolean switching = false;

    /**
     * TF SDK events by "type": 2 login (the token becomes the form string cpLogin sends), 3 pay,
     * 5 logout, 18 exit.
     */
    private final TFHttpCallBack tfCallBack = new TFHttpCallBack() {
        @Override
        public void onSuccess(JSONObject result) {
            // optInt gives 0 when type is missing, so such a result matches no case and is
            // dropped.
            switch (result.optInt("type")) {
                case 2:
                    String token = result.optString("token");
                    MelraRia.getInstance().onLoginResult(U7Code.SDK_LOGIN_SUCCESS, token, result.optString("time"),
                            result.optString("nick_name"), TFAppInfo.CHANNEL_ID, "token=" + token);
                    break;
                case 3:
                    MelraRia.getInstance().onResult(U7Code.SDK_PAY_SUCCESS, result.toString());
                    break;
                case 5:
                    // Only the exact string "true" counts as a successful logout; anything else is
                    // logged, sends nothing to MelraRia and leaves switching unchanged.
                    if (!"true".equals(result.optString("result"))) {
                        MelraRiaLog.e(sLogTag, "logout failed");
                    } else if (switching) {
                        // The flag is cleared before login(0), so a later plain logout is reported
                        // as SDK_LOGIN_OUT rather than as another switch.
                        switching = false;
                        MelraRia.getInstance().onResult(U7Code.SDK_SWITCHLOGIN_SUC, result.toString());
                        login(0);
                    } else {
                        MelraRia.getInstance().onResult(U7Code.SDK_LOGIN_OUT, result.toString());
                    }
                    break;
                case 18:
                    MelraRia.getInstance().onResult(U7Code.SDK_EXIT, result.toString());
                    break;
            }
        }

        @Override
        public void onFailure(JSONObject result) {
            // Only login and pay failures are reported; failed logout, exit or doSpecial answers
            // that arrive here are ignored.
            if (result.optInt("type") == 2) {
                MelraRia.getInstance().onResult(U7Code.SDK_LOGIN_FAIL, result.toString());
            } else if (result.optInt("type") == 3) {
                MelraRia.getInstance().onResult(U7Code.SDK_PAY_FAIL, result.toString());
            }
        }
    };

    @Override
    public void u7Init(Activity context, Bundle params) {
        this.context = context;
        // The shared callback is registered globally with TFSDK and is also passed explicitly to
        // login, logout, exit and doSpecial.
        TFSDK.setCallBack(tfCallBack);
        TFSDK.getInstance().init(context, new TFHttpCallBack() {
            @Override
            public void onSuccess(final JSONObject result) {
                // Posted: MelraRia starts its modules after the plugins, and a login that waited
                // for init goes through them.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        MelraRia.getInstance().onResult(U7Code.SDK_INIT_SUCCESS, result.toString());
                    }
                });
            }

            @Override
            public void onFailure(JSONObject result) {
                MelraRia.getInstance().onResult(U7Code.SDK_INIT_FAIL, result.toString());
            }
        });
        // The channel receives the plugin's Bundle once TFSDK init has been started, not once it
        // has finished.
        ThirdPlatform.getInstance().onCreate(params);
        // Every lifecycle event the game Activity reports is passed straight to ThirdPlatform,
        // except onBackPressed.
        MelraRiaPlatform.addActivityListener(new IActivityListener() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                ThirdPlatform.getInstance().onConfigurationChanged(newConfig);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                ThirdPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onDestroy() {
                ThirdPlatform.getInstance().onDestroy();
            }

            @Override
            public void onNewIntent(Intent intent) {
                ThirdPlatform.getInstance().onNewIntent(intent);
            }

            @Override
            public void onPause() {
                ThirdPlatform.getInstance().onPause();
            }

            /** Exit goes through onExitGame already, so the back press is not handed on twice. */
            @Override
            public void onBackPressed() {
            }

            @Override
            public void onRestart() {
                ThirdPlatform.getInstance().onRestart();
            }

            @Override
            public void onResume() {
                ThirdPlatform.getInstance().onResume();
            }

            @Override
            public void onStart() {
                ThirdPlatform.getInstance().onStart();
            }

            @Override
            public void onStop() {
                ThirdPlatform.getInstance().onStop();
            }
        });
    }

    @Override
    public void login(int type) {
        // The empty JSONObject carries no login options; the outcome is handled by the type 2
        // branches of tfCallBack.
        TFSDK.getInstance().login(context, new JSONObject(), tfCallBack);
    }

    @Override
    public void logout(int type) {
        // Logout goes through the channel rather than TFSDK, and the shared callback's type 5 case
        // handles its answer, where the switching flag decides how it is reported.
        ThirdPlatform.getInstance().logout(tfCallBack);
    }

    @Override
    public void switchLogin() {
        // Set before logout(0) so the flag is already true when the logout answer arrives; if that
        // logout fails, the flag stays set and the next successful logout is treated as a switch.
        switching = true;
        logout(0);
    }

    /**
     * 2000 starts listening into the named audio, 2001 stops, 2002 plays the given audio.
     */
    @Override
    public void speechEvent(String eventId, String label) {
        if ("2000".equals(eventId)) {
            MelraRiaSpeech.getInstance().start(label);
        } else if ("2001".equals(eventId)) {
            MelraRiaSpeech.getInstance().stop();
        } else if ("2002".equals(eventId)) {
            MelraRiaSpeech.getInstance().playWav(label);
        }
    }

    /**
     * The channel's dataType: 1 server chosen, 2 role created, 3 entered game, 4 level up, 5 exit.
     */
    @Override
    public void onEventData(int cpEvent, UserParams params) {
        // A cpEvent outside the five mapped U7Code values keeps dataType 0 and is still submitted.
        int dataType = 0;
        switch (cpEvent) {
            case U7Code.SUBMIT_TYPE_SERVER: dataType = 1; break;
            case U7Code.SUBMIT_TYPE_CREATE: dataType = 2; break;
            case U7Code.SUBMIT_TYPE_LOGIN: dataType = 3; break;
            case U7Code.SUBMIT_TYPE_LEVELUP: dataType = 4; break;
            case U7Code.SUBMIT_TYPE_EXIT: dataType = 5; break;
        }
        JSONObject role = new JSONObject();
        try {
            role.put("dataType", dataType);
            // Ids, level and money go out as strings; for example, roleLevel 35 is sent as "35".
            role.put("CP_ServerID", String.valueOf(params.serverId));
            role.put("CP_ServerName", params.serverName);
            role.put("roleID", params.roleId);
            role.put("roleName", params.roleName);
            role.put("roleLevel", String.valueOf(params.roleLevel));
            role.put("moneyNum", String.valueOf(params.money));
            role.put("roleCreateTime", params.createTime);
            role.put("roleLevelUpTime", params.upLevelTime);
            role.put("vip", params.vip);
        } catch (JSONException e) {
            // A JSONException stops the remaining puts, but subData still receives the partly
            // filled object.
            e.printStackTrace();
        }
        ThirdPlatform.getInstance().subData(role);
    }

    @Override
    public void onExitGame() {
        // The exit answer is handled by the type 18 case of tfCallBack and reported as SDK_EXIT.
        ThirdPlatform.getInstance().exit(new JSONObject(), tfCallBack);
    }

    /**
     * The order as TFSDK.orderinfo reads it: total_fee in fen, the game's order id as
     * cp_trade_id and its custom info as extra.
     */
    @Override
    public void pay(PayParams params) {
        JSONObject order = new JSONObject();
        try {
            order.put("ProductId", params.getWaresid());
            order.put("ProductName", params.getProductName());
            // Converts the amount to fen and rounds so floating error does not drop a cent: 0.29
            // times 100 is 28.999999999999996 in double arithmetic, which round turns into 29,
            // while a plain cast would give 28.
            order.put("total_fee", String.valueOf(Math.round(params.getAmount() * 100)));
            order.put("serverName", params.getServerName());
            order.put("server_id", params.getServerId());
            order.put("role_name", params.getRoleName());
            order.put("role_id", params.getRoleId());
            order.put("cp_trade_id", params.getOrderId());
            order.put("extra", params.getCustomInfo());
            order.put("notify_url", params.getCallBackUrl());
            order.put("money_type", "CNY");
            order.put("roleLevel", String.valueOf(params.getRoleLevel()));
            order.put("vip", String.valueOf(params.getRoleVip()));
            // The order is wrapped under an "order" key. Success here is only logged, because the
            // pay outcome itself is reported by the type 3 case of tfCallBack; a failure here is
            // reported as SDK_PAY_FAIL.
            TFSDK.getInstance().orderinfo(context, new JSONObject().put("order", order), new TFHttpCallBack() {
                @Override
                public void onSuccess(JSONObject result) {
                    MelraRiaLog.i(sLogTag, "pay route: " + result);
                }

                @Override
                public void onFailure(JSONObject result) {
                    MelraRia.getInstance().onResult(U7Code.SDK_PAY_FAIL, result.toString());
                }
            });
        } catch (JSONException e) {
            // If building the order throws, no request is sent and no result reaches MelraRia.
            e.printStackTrace();
        }
    }

    @Override
    public void extFunc(int cpEvent, String jsonStr) {
        JSONObject msg;
        // Input that is not a JSON object, including null, falls back to an empty object so
        // doSpecial still runs.
        try {
            msg = new JSONObject(jsonStr);
        } catch (Exception e) {
            msg = new JSONObject();
        }
        try {
            // type always overwrites any type already in the input: cpEvent 7 with {"a":1} sends
            // {"a":1,"type":7}.
            msg.put("type", cpEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MelraRiaLog.i(sLogTag, "doSpecial " + msg);
        ThirdPlatform.getInstance().doSpecial(msg, tfCallBack);
    }

    @Override
    public void showUserCenter() {
        MelraRiaLog.i(sLogTag, "userCenter");
        ThirdPlatform.getInstance().userCenter(new JSONObject());
    }


}
