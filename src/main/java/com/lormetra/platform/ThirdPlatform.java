/*
 * Connects a game-facing SDK layer to a channel SDK that is driven through QYManager. The host
 * forwards Activity lifecycle events and game requests (login, pay, logout, exit, role data) to
 * the methods here, and those methods call QYManager. QYManager reports its results asynchronously
 * to the one SDKListener held in mListener. The listener turns each result into a JSON message
 * tagged with a "type" and passes it to the game through the static tfsdkCallBack. A channel login
 * is confirmed by the server through SdkToServerService.ThirdLogin before the game hears of it,
 * and a payment gets an order number from TFSDK.getPayOrder before the channel payment starts.
 * setCallBack must be called and onCreate must have run before these requests, because every
 * result travels through mListener and tfsdkCallBack.
 */
package com.lormetra.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.solvaria.sdk.TFAnalysis;
import com.solvaria.sdk.TFSDK;
import com.solvaria.sdk.callback.TFHttpCallBack;
import com.solvaria.sdk.model.TFAppInfo;
import com.solvaria.sdk.model.TFPayInfo;
import com.solvaria.sdk.service.SdkToServerService;
import com.solvaria.sdk.utils.AndroidTools;
import com.obmebex.sdkall.QYManager;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.SdkInitInfo;
import com.obmebex.sdkall.listener.SDKListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kept as one shared instance, so the role fields, isInited and the builder are the same object
 * for every caller.
 */
public class ThirdPlatform {
    /**
     * Activity passed to init; only getContext returns it, while every channel call below uses
     * TFSDK.getInstance().getContext() instead.
     */
    private Activity context;
    private static ThirdPlatform instance;
    private AlertDialog.Builder builder;
    Application mApplication;
    /**
     * Static so that the listener and the server callbacks can reach it; it has to be set before
     * any channel result arrives, because every listener branch calls it.
     */
    static TFHttpCallBack tfsdkCallBack;
    String OutPayNo, CP_ServerID, ServerNo, CP_ServerName, RoleName, RoleID, Level, evenType;
    /**
     * Becomes true only when the channel reports init status 0 in onInit.
     */
    boolean isInited;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ThirdPlatform getInstance() {
        if (instance == null) {
            instance = new ThirdPlatform();
        }
        return instance;
    }

    public static void setCallBack(TFHttpCallBack sdkCallBack) {
        tfsdkCallBack = sdkCallBack;
    }

    public void init(Activity context) {
        Log.d("TFSDK","渠道类init");
        this.context = context;
    }

    public Activity getContext() {
        return this.context;
    }

    public void appOnCreate(Application application) {
        Log.d("TFSDK","渠道类APPonCreate");
        this.mApplication = application;
    }

    /**
     * Starts channel initialisation with debug mode off and registers mListener, so every later
     * channel result goes to that listener; the init result itself comes back later in onInit. If
     * the overlay permission is not yet granted, the dialog from askOverlayPermission is shown.
     */
    public void onCreate(Bundle savedInstanceState) {
        Log.d("TFSDK","渠道类onCreate");
        SdkInitInfo initInfo = new SdkInitInfo();
        initInfo.setmCtx(TFSDK.getInstance().getContext());
        initInfo.setDebugModle(false);
        QYManager.getInstace().init(initInfo,mListener);
        if (!Settings.canDrawOverlays(TFSDK.getInstance().getContext())) {
            askOverlayPermission();
        }
    }

    /**
     * Receives all asynchronous channel results. Each callback takes a status code, where 0 means
     * success, and turns it into a JSON message whose "type" field tells the game which request
     * finished.
     */
    SDKListener mListener = new SDKListener() {
        @Override
        public void onPay(int statusCode) {
            Log.i(TFAppInfo.TAG, "qianyou Pay finish:" + statusCode);
            // Only a paid order (status 0) is reported to analytics; the game hears type 3 either way.
            JSONObject pay = new JSONObject();
            try {
                pay.put("type", "3");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (statusCode == 0) {
                TFAnalysis.analysisPay(TFSDK.getInstance().getContext());
                tfsdkCallBack.onSuccess(pay);
            } else {
                tfsdkCallBack.onFailure(pay);
            }
        }

        // Both outcomes go to onSuccess, and only the result field tells them apart: "true" for
        // status 0, "false" otherwise. Here type is the integer 5, while the other messages store
        // type as a string.
        @Override
        public void onLogout(int statusCode) {
            Log.i(TFAppInfo.TAG, "qianyou Logout finish:" + statusCode);
            if (statusCode == 0) {
                JSONObject result = new JSONObject();
                try {
                    result.put("type", 5);
                    result.put("result", "true");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                tfsdkCallBack.onSuccess(result);
            }else{
                JSONObject result = new JSONObject();
                try {
                    result.put("type", 5);
                    result.put("result", "false");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                tfsdkCallBack.onSuccess(result);
            }
        }

        // On status 0 the channel's userId, platform id, timestamp and sign go to the server with
        // the app and channel ids, and the game is told only when the server answers. Any other
        // status fails at once with type "2".
        @Override
        public void onLogin(Object obj, int statusCode) {
            Log.i(TFAppInfo.TAG, "qianyou Login finish:" + statusCode);
            if (statusCode == 0) {
                CallbackInfo callbackInfo = (CallbackInfo) obj;
                //判断用户是否登录成功,成功通知服务器
                JSONObject logininfo = new JSONObject();
                try {
                    // os "2" is the same fixed value that pay puts in its extra data.
                    logininfo.put("app_id", TFAppInfo.CP_APPID);
                    logininfo.put("channelId", TFAppInfo.CHANNEL_ID);
                    logininfo.put("os", "2");
                    logininfo.put("userId", callbackInfo.userId);
                    logininfo.put("platformId", callbackInfo.platfromId);
                    logininfo.put("timestamp", callbackInfo.timestamp);
                    logininfo.put("check_sign", callbackInfo.sign);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sends the login to the server for checking; the nested callback decides what the
                // game receives.
                SdkToServerService.ThirdLogin(TFSDK.getInstance().getContext(), logininfo, new TFHttpCallBack() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        JSONObject user = new JSONObject();
                        // The token from the server's msg object is stored globally in
                        // TFAppInfo.token before it is copied into the message for the game.
                        JSONObject msg = result.optJSONObject("msg");
                        TFAppInfo.token = msg.optString("token");
                        try {
                            user.put("type", "2");
                            user.put("nick_name", msg.optString("nick_name"));
                            user.put("time", msg.optString("time"));
                            user.put("token", TFAppInfo.token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Login analytics are recorded only for a login the server has confirmed,
                        // and before the game is notified.
                        TFAnalysis.analysisLogin(TFSDK.getInstance().getContext());
                        tfsdkCallBack.onSuccess(user);
                    }

                    // A login the server does not verify fails as a channel login does, with the
                    // server's reason in msg.
                    @Override
                    public void onFailure(JSONObject result) {
                        try {
                            result.put("type", "2");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        tfsdkCallBack.onFailure(result);
                    }
                });
            }else{
                JSONObject user = new JSONObject();
                try {
                    user.put("type", "2");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                tfsdkCallBack.onFailure(user);
            }
        }

        // A failed init only logs: isInited stays false and nothing is sent to the game.
        @Override
        public void onInit(int statusCode) {
            Log.i(TFAppInfo.TAG, "qianyou init finish:" + statusCode);
            if (statusCode == 0) {
                isInited = true;
            }
        }

        @Override
        public void onExit(int statusCode) {
            Log.i(TFAppInfo.TAG, "qianyou Exit finish:" + statusCode);
            // Only a status of 0 tears down the channel SDK and ends the process. sdkDestroy runs
            // first, then the game is told type 18, then killProcess.
            if (statusCode == 0) {
                QYManager.getInstace().sdkDestroy();
                JSONObject exit = new JSONObject();
                try {
                    exit.put("type", "18");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                tfsdkCallBack.onSuccess(exit);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    };

    /**
     * The lifecycle methods pass each event to QYManager with the TFSDK context; onRestart,
     * onConfigurationChanged and onRequestPermissionsResult only log.
     */
    public void onStart() {
        Log.d("TFSDK","渠道类onStart");
         QYManager.getInstace().onStart(TFSDK.getInstance().getContext());
    }

    public void onPause() {
        Log.d("TFSDK","渠道类onPause");
        QYManager.getInstace().onPause(TFSDK.getInstance().getContext());
    }

    public void onResume() {
        Log.d("TFSDK","渠道类onResume");
        QYManager.getInstace().onResume(TFSDK.getInstance().getContext());
    }

    public void onNewIntent(Intent newIntent) {
        Log.d("TFSDK","渠道类onNewIntent");
         QYManager.getInstace().onNewIntent(TFSDK.getInstance().getContext(), newIntent);
    }

    public void onStop() {
        Log.d("TFSDK","渠道类onStop");
        QYManager.getInstace().onStop(TFSDK.getInstance().getContext());
    }

    /**
     * Destroys the channel SDK; onExit also calls sdkDestroy before it ends the process.
     */
    public void onDestroy() {
        Log.d("TFSDK","渠道类onDestroy");
        QYManager.getInstace().sdkDestroy();
    }

    public void onRestart() {
        Log.d("TFSDK","渠道类onRestart");
    }

    /**
     * The back key asks the channel SDK to exit. If it reports status 0, onExit ends the process;
     * otherwise nothing else happens.
     */
    public void onBackPressed() {
        Log.d("TFSDK","渠道类onBackPressed");
         QYManager.getInstace().sdkExit();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("TFSDK","渠道类onActivityResult");
        QYManager.getInstace().onActivityResult(TFSDK.getInstance().getContext(), requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("TFSDK","渠道类onConfigurationChanged");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("TFSDK","渠道类onRequestPermissionsResult");
    }

    /**
     * Both arguments are ignored: the channel login starts, and its result reaches the game
     * through mListener.onLogin and tfsdkCallBack.
     */
    public final void login(JSONObject logininfo, TFHttpCallBack loginCallBack) {
        QYManager.getInstace().login();
    }

    /**
     * Payment runs in two steps: first a server order request built from TFPayInfo, then the
     * channel payment using the order number the server returns.
     */
    public void pay() {
        // pay_type is set to the channel id first, so that getPay_type below puts that id into the
        // request.
        TFPayInfo.getInstance().setPay_type(TFAppInfo.CHANNEL_ID);
        JSONObject jsonObject = new JSONObject();
        JSONObject order = new JSONObject();
        JSONObject extra_data = new JSONObject();
        //乾游
        try {
            jsonObject.put("app_id", TFAppInfo.CP_APPID);
            jsonObject.put("platform", TFAppInfo.CHANNEL_ID);
            // Seconds, not milliseconds: 5123 ms divided by 1000 gives 5, and the remainder is
            // dropped.
            jsonObject.put("time", System.currentTimeMillis() / 1000);
            order.put("extra", TFPayInfo.getInstance().getExtra());
            order.put("notify_url", TFPayInfo.getInstance().getNotify_url());
            order.put("total_fee", TFPayInfo.getInstance().getTotal_fee());
            order.put("server_id", TFPayInfo.getInstance().getServer_id());
            // serverName and role_name go into the order only on API 21 or later; every other
            // order field is sent on all versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.i("TFSDK", "系统版本21或以上:" + Build.VERSION.SDK_INT);          //5.0以上支付
                order.put("serverName", TFPayInfo.getInstance().getServerName());
                order.put("role_name", TFPayInfo.getInstance().getRole_name());
            } else {
                Log.i("TFSDK", "系统版本20或以下:" + Build.VERSION.SDK_INT);          //5.0以下支付
            }
            order.put("cp_trade_id", TFPayInfo.getInstance().getCp_trade_id());
            order.put("role_id", TFPayInfo.getInstance().getRole_id());
            jsonObject.put("pay_type", TFPayInfo.getInstance().getPay_type());
            // extra carries device data: the SDK version, os "2", the Android ID and a fixed
            // version "1".
            extra_data.put("system", AndroidTools.getAndroidSDKVersion());
            extra_data.put("os", "2");
            extra_data.put("device_id", AndroidTools.getAndroidID(TFSDK.getInstance().getContext()));
            extra_data.put("version", "1");
            jsonObject.put("extra", extra_data);
            jsonObject.put("order", order);

            // The channel payment starts only after the server returns an order. Its result
            // arrives in mListener.onPay; an order the server refuses fails as type 3.
            TFSDK.getInstance().getPayOrder(TFSDK.getInstance().getContext(), jsonObject, new TFHttpCallBack() {
                @Override
                public void onSuccess(JSONObject result) {
                    Log.i("TFSDK","下单成功"+result.toString());
                    // The server's msg string is used as the bill number; it becomes the cp order
                    // id and part of the callback string.
                    TFAppInfo.BILL_NO = result.optString("msg");        //获取订单号
                    Log.i("TFSDK","订单号："+TFAppInfo.BILL_NO);
                    QYPayInfo paymentInfo = new QYPayInfo();
                    // For example, CP_APPID "100" and BILL_NO "B7" give "100_B7_2".
                    paymentInfo.setCallBackStr(TFAppInfo.CP_APPID + "_" + TFAppInfo.BILL_NO + "_" + "2");
                    paymentInfo.setCpOrderId(TFAppInfo.BILL_NO);                            // 设置cp统一订单号
                    paymentInfo.setGameGold("元宝");                                    // 设置游戏货币名称
                    paymentInfo.setMoreCharge(0);                                         //设置是否支持可选充值
                    paymentInfo.setNoticeUrl("http://sdk-pay.example"+"/channelQianyouUp");    //设置游戏服务器回调通知地址
                    paymentInfo.setPayType(1);                                            //设置支付渠道信息
                    paymentInfo.setRate(10);                                                //设置虚拟金额与真实货币的比例
                    paymentInfo.setRoleId(TFPayInfo.getInstance().getRole_id());                                        //设置CP角色id
                    paymentInfo.setRoleName(TFPayInfo.getInstance().getRole_name());                                    //设置CP角色名称
                    // Integer division, so a total_fee of "650" gives 6. A fee that is not a
                    // number throws NumberFormatException inside this callback.
                    paymentInfo.setMoney(Integer.parseInt(TFPayInfo.getInstance().getTotal_fee())/100);                                           //设置购买价格(单位:元)
                    paymentInfo.setProductName("黄金右脚");                                 //设置购买商品
                    paymentInfo.setExStr("ext");                                            //设置扩展字段
                    // Starts the channel payment; its status comes back in mListener.onPay.
                    QYManager.getInstace().pay(paymentInfo);
                }

                @Override
                public void onFailure(JSONObject result) {
                    try {
                        result.put("type", "3");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    tfsdkCallBack.onFailure(result);
                }
            });

        } catch (JSONException e) {
            // If building the request throws JSONException, only a trace is printed: no order is
            // requested and the game gets no reply.
            e.printStackTrace();
        }

    }


    public void TFShare(JSONObject msg, TFHttpCallBack tfHttpCallBack) {

    }

    public void wPay(JSONObject wpayinfo) {

    }

    /**
     * Shows a two-button dialog. The positive button opens the system screen for the overlay
     * permission, and the negative one only dismisses. The permission is checked again only when
     * onCreate next runs.
     */
    private void askOverlayPermission() {

        builder = new AlertDialog.Builder(TFSDK.getInstance().getContext()).setTitle("权限请求").setMessage("您需要赋予悬浮窗权限才可以正常游戏。").setPositiveButton("去设定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                TFSDK.getInstance().getContext().startActivity(intent);
            }
        }).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();

    }



    /**
     * loginCallBack is ignored; the outcome reaches the game through mListener.onLogout as type 5.
     */
    public void logout(TFHttpCallBack loginCallBack) {
        Log.d("TFSDK","点击登出");
        QYManager.getInstace().logout();
    }


    public void userCenter(JSONObject msg) {

    }


    /**
     * Copies the role and server values into the instance fields and a RoleInfos, then reports it
     * to the channel SDK for dataType 2, 3 or 4 as info type 0, 1 or 2. Any other dataType,
     * including a missing one read as 0, builds the object but sends nothing.
     */
    public void subData(JSONObject msg) {
        Log.d("TFSDK","点击上传角色信息");
        int dataType = msg.optInt("dataType");
        // Keys missing from msg read as empty strings through optString.
        CP_ServerID = msg.optString("CP_ServerID");
        CP_ServerName = msg.optString("CP_ServerName");
        RoleID = msg.optString("roleID");
        RoleName = msg.optString("roleName");
        Level = msg.optString("roleLevel");
        String moneyNum = msg.optString("moneyNum");
        String roleCreateTime = msg.optString("roleCreateTime");
        String roleLevelUpTime = msg.optString("roleLevelUpTime");
        String vip = msg.optString("vip");
        RoleInfos roleInfo = new RoleInfos();
        roleInfo.setRoleId(RoleID);
        roleInfo.setRoleLevel(Level);
        roleInfo.setRoleName(RoleName);
        roleInfo.setServerId(CP_ServerID);
        roleInfo.setServerName(CP_ServerName);
        roleInfo.setCreateRoleTime(roleCreateTime);
        roleInfo.setRoleUpLevelTime(roleLevelUpTime);
        // The party name is always this fixed text, because no party field is read from msg.
        roleInfo.setPartyName("无帮派");
        roleInfo.setBalance(moneyNum);
        roleInfo.setVip(vip);
        switch (dataType){
            case 2:
                roleInfo.setInfoType(0);
                QYManager.getInstace().sdkRoleInfo(roleInfo);
                break;
            case 3:
                roleInfo.setInfoType(1);
                QYManager.getInstace().sdkRoleInfo(roleInfo);
                break;
            case 4:
                roleInfo.setInfoType(2);
                QYManager.getInstace().sdkRoleInfo(roleInfo);
                break;
        }

    }


    /**
     * Both arguments are ignored; the exit result comes back through mListener.onExit, which ends
     * the process on status 0.
     */
    public void exit(JSONObject msg, TFHttpCallBack tfHttpCallBack) {
        QYManager.getInstace().sdkExit();
    }

    public void doSpecial(JSONObject msg, TFHttpCallBack tfHttpCallBack) {
        int type = msg.optInt("type");
        switch (type){
        }

    }



}
