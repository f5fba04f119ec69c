/*
 * Bridges Unity game script calls to the SDK and sends SDK events back to Unity as JSON strings.
 * The lazily created singleton must first run u7Init, which stores the activity, registers a
 * listener and starts SDK init. The listener keeps the init state and the stored login reply.
 * login and cpLogin read these to decide whether to defer, start an SDK login, or check the stored
 * reply with the game server. pay and cpLogin block on HTTP requests before they answer.
 */
package com.melraria.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.melraria.core.MelraRia;
import com.melraria.core.base.MelraRiaListener;
import com.melraria.core.data.PayParams;
import com.melraria.core.data.UserParams;
import com.melraria.core.impl.MelraRiaPhoto;
import com.melraria.core.impl.MelraRiaUserPay;
import com.melraria.core.platform.U7Code;
import com.melraria.util.MelraRiaLog;
import com.unity3d.player.UnityPlayer;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MelraRiaHelper  {

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static MelraRiaHelper _instance;
	/**
	 * Only StateDefault, StateInitSucc and StateInitFial are assigned in this class.
	 */
	enum SdkState
	{
		StateDefault,//默认值，未初始化
		StateIniting,//正在初始化
		StateInitSucc,//初始化成功
		StateInitFial,//初始化失败
		StateLoginSucc,//登录成功
		StateLogoutSucc//注销登录
	}
	/**
	 * Null until u7Init runs. A login before that is deferred, because null matches neither init
	 * state.
	 */
	private  SdkState sdkState; //SDK状态
	/**
	 * Set by u7Init. toastText, getGameVersion and getDeivceId all need it.
	 */
	private  Activity context;
	/**
	 * Holds retJson from onLoginResult. It is cleared on logout, on account switch and on a failed
	 * server check. When it is null, cpLogin starts a new SDK login.
	 */
	private String loginResult=null;//从sdk获取的用户登录信息
	/**
	 * Set when login is called before init finishes, so that the init-success callback runs login
	 * then.
	 */
	private boolean isWaitLogin=false;//等待登录标记
	private boolean isLogined=false;//是否登录标记
	/**
	 * Keeps cpLogin from starting a second server check while one is still in progress.
	 */
	private boolean isCpLogin = false;
	/**
	 * Sends {"code":code,"data":json}, with "data" left out when json is null. For example, code 7
	 * with null sends {"code":7}. If put throws, the object built so far is still sent.
	 */
	private void callbackToUnity(int code,Object json){
		JSONObject object = new JSONObject();
		try {
			object.put("code", code);
			if (json!=null){
				object.put("data", json);
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonstring=object.toString();
		// The Unity scene must contain a GameObject named SDKGameObj with a JavaCallBack method,
		// or the message is dropped.
		UnityPlayer.UnitySendMessage("SDKGameObj", "JavaCallBack", jsonstring);
		MelraRiaLog.i("callbackToUnity:", jsonstring);
	}

	public static MelraRiaHelper getInstance(){
		if(_instance==null){
			_instance=new MelraRiaHelper();
		}
		return _instance;
	}


	/**
	 * The listener is registered before SDK init starts, so init results reach it.
	 */
	public void u7Init(Activity context, Bundle savedInstanceState) {
		this.context=context;
		MelraRia.getInstance().setSdkListener(new MelraRiaListener() { 

			@Override
			public void onResult(int code, String data) {
				// Init success replays a login() that was requested before init finished.
				if (code==U7Code.SDK_INIT_SUCCESS){
					sdkState=SdkState.StateInitSucc;
					if(isWaitLogin){
						login();
					}
					return;
				}
				else if (code==U7Code.SDK_INIT_FAIL){
					sdkState=SdkState.StateInitFial;
					return;
				}
				else if (code==U7Code.SDK_LOGIN_SUCCESS){
					isLogined=true;
					return;
				}
				else if(code==U7Code.SDK_LOGIN_OUT){
					isLogined=false;
					return;
				}
				else if (code==U7Code.SDK_XFYUN_SPEECH){
					JSONObject object=null;
					try {
						object = new JSONObject(data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					callbackToUnity(code, object);
					return;
				}
				else if(code==U7Code.SDK_SWITCHLOGIN_SUC){//切换账号
					// Clearing the stored reply makes the next cpLogin start a new SDK login
					// instead of checking the old account.
					loginResult=null;
					JSONObject object=null;
					try {
						object = new JSONObject();
						object.put("state", 1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					callbackToUnity(code, object);
					return;
				}else if(code==U7Code.SDK_PHOTO_SUC){//截图
					JSONObject object=null;
					try {
						object = new JSONObject(data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					callbackToUnity(code, object);
					return;
				}
				// Any other code is forwarded with data {"code":code}. For example, 12 sends
				// {"code":12,"data":{"code":12}}.
				JSONObject object=null;
				try {
					object = new JSONObject();
					object.put("code", code);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callbackToUnity(code, object);
			}

			@Override
			public void onLoginResult(int code, String lgToken, String date,
					String userName, String channelId, String retJson) {
				// Only retJson is kept, for cpLogin to check. The token, date, name and channel
				// arguments are not passed to Unity.
				loginResult=retJson;
				JSONObject object=null;
				try {
					object = new JSONObject();
					object.put("code", code);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callbackToUnity(code, object);
			}

		 
		});
		// Reset before u7Init is called, so a success callback fired during init is not
		// overwritten by this line.
		sdkState=SdkState.StateDefault;//设置默认状态
		MelraRia.getInstance().u7Init(context,savedInstanceState);
	}

	/**
	 * toast显示文本
	 */
	public void toastText(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 用户登录
	 */
	public void login() {
		// Login starts once init has finished, whether it succeeded or failed; before that, login
		// waits for the init callback.
		if (sdkState==SdkState.StateInitSucc||sdkState==SdkState.StateInitFial){
			MelraRiaUserPay.getInstance().login(0);
			MelraRiaLog.i("login","login");
		}
		else {
			isWaitLogin=true;
		}
	}
	
	/*
	 * 用户登出
	 */
	public void logout() {
		// Clearing the stored reply makes a later cpLogin start a new login.
		loginResult=null;
		MelraRiaUserPay.getInstance().logout(0);
	}

	/**
	 * 提交数据
	 */
	public void doEventData(int userType,String jsonData){
		MelraRiaLog.i("jsonData:", jsonData);
		// The submitted JSON is turned into UserParams before it is passed on with its type code.
		UserParams userParams=UserParams.valueOf(jsonData);
		MelraRiaUserPay.getInstance().onEventData(userType, userParams);
	}

	/**
	 * 展开用户中心
	 */
	public void showUserCenter() {
		MelraRiaUserPay.getInstance().showUserCenter();
		MelraRiaLog.i("showUserCenter","showUserCenter");
	}

	/**
	 * 切换账号
	 */
	public void switchAccount() {
		MelraRiaUserPay.getInstance().switchLogin();
		MelraRiaLog.i("switchAccount","switchAccount");
	}
	/**
	 * 获取游戏版本，显示在登录界面的游戏版本号
	 */
	public String getGameVersion() {
		// Returned when the package lookup throws.
		String ret = "99.99.99";
		try {
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			ret = pkgInfo.versionName;
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return ret;
	}

	/**
	 * 充值
	 */
	public void pay(String jsonData) {
		// The order request blocks this thread. Only ret == 1 reaches the SDK pay call. A null
		// reply or any other ret ends silently with no callback; a malformed reply tells Unity
		// SDK_PAY_FAIL.
		PayParams payParam = PayParams.create(jsonData);
		// The order URL is built from the parsed pay parameters by the SDK params.
		String url = MelraRia.getInstance().getSdkParams().getU7OrderUrl(payParam);
		String resultStr = SdkTools.httpGet(url);
		MelraRiaLog.i("jsonData:", jsonData);
		MelraRiaLog.i("payUrl:", url);
		MelraRiaLog.i("resultStr:", resultStr);
		if (resultStr != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultStr);
				int ret = jsonObject.getInt("ret");
				if (ret == 1) {
					// On success, "msg" carries the order ID. It is used both as the order ID and
					// inside customInfo.
					String orderId = jsonObject.getString("msg");
					// For example, order A1, server 5 and channel 9 give
					// "orderId=A1#serverId=5#channelId=9".
					String customInfo = String.format("orderId=%s#serverId=%s#channelId=%s",
							orderId, payParam.getServerId(), MelraRia.getInstance().getSdkParams().getChannelId());
					payParam.setCustomInfo(customInfo);
					payParam.setOrderId(orderId);
					// The optional fields are copied only when the reply contains them; otherwise
					// payParam keeps its earlier values.
					if (jsonObject.has("accessKey")) {
						payParam.setAccessKey(jsonObject.getString("accessKey"));
					}
					if(jsonObject.has("orderNumber")){
						payParam.setTransNo(jsonObject.getString("orderNumber"));
					}
					if(jsonObject.has("submit_time")){
						payParam.setSubmitTime(jsonObject.getString("submit_time"));
					}
					MelraRiaUserPay.getInstance().pay(payParam);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				callbackToUnity(U7Code.SDK_PAY_FAIL, null);
			}
		}
	}
	public void playAudio(String audioUrl){
		MelraRiaLog.i("playAudio:","playAudio:"+audioUrl);
		MelraRiaUserPay.getInstance().speechEvent("2002", audioUrl);
	}
	/**
	 * State 1 sends "2000", and every other state sends "2001".
	 */
	public void speech(int state,String text){
		MelraRiaLog.i("speech:", "speech"+state);
		if(state==1){
			MelraRiaUserPay.getInstance().speechEvent("2000", null);
		}else if(state==2){
			MelraRiaUserPay.getInstance().speechEvent("2001", null);
		}else{
			MelraRiaUserPay.getInstance().speechEvent("2001", null);
		}
	}

	public void downloadApk(String url){
		MelraRiaUserPay.getInstance().downloadApk(url);
	}
	/**
	 * Every funcId goes to the SDK. For 4001 the recordUrl in json is also played. If recordUrl is
	 * missing, the JSONException is logged and nothing is played.
	 */
	public void extFunc(int funcId,String json){
		MelraRiaUserPay.getInstance().extFunc(funcId,json);
		if(funcId==4001){
			try {
				JSONObject jsonobject=new JSONObject(json);
				String audioUrl=jsonobject.getString("recordUrl");
				playAudio(audioUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	public void takePhoto(int type,String waterMark){
		MelraRiaPhoto.getInstance().takePhoto(type,waterMark);
	}

	public void onPhotoResult(int requestCode,int resultCode,Intent data){
		MelraRiaPhoto.getInstance().onResult(requestCode,resultCode,data);
	}
	/**
	 * Returns an empty string when context is null or any step throws. Because null values are
	 * joined to "" as text, they still hash. The same three inputs always give the same UUID.
	 */
	public String getDeivceId(){
		String deviceId="";
		try {
			if(context!=null){
				android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				final String tmDevice, tmSerial, androidId;
				tmDevice = "" + tm.getDeviceId();
				tmSerial = "" + tm.getSimSerialNumber();
				androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
				// The Android ID hash fills the high 64 bits. In the low 64 bits, the device hash
				// fills the upper 32 and the serial hash, taken unsigned, the lower 32.
				UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
				deviceId = deviceUuid.toString();
			}
		} catch (Exception e) {
			Log.e("DeviceId", "Exception", e);
		}
		return deviceId;
	}

	public String getSdkConfig(){
		return MelraRia.getInstance().getSdkParams().getSdkParamJson();
	}
	public int getBatteryLevel(){//当前电量
		return MelraRiaUserPay.getInstance().getBatteryLevel();
	}


	//检测cp上报过来的token有效性
	public void cpLogin() {
		// With no stored login reply, this starts an SDK login, and its reply arrives later
		// through onLoginResult.
		if (loginResult == null)
			login();
		else {
			if (!isCpLogin) {
				isCpLogin = true;
				String resultStr=null;
				// When U7_IsPost is set, the stored reply is sent as the POST body. SdkTools
				// splits it on "&" and "=" into form fields.
				if (MelraRia.getInstance().getSdkParams().getBoolean("U7_IsPost")){
					resultStr=SdkTools.httpPost(MelraRia.getInstance().getSdkParams().getU7LoginUrlPost(), loginResult);
				}else {
					String loginUrl = MelraRia.getInstance().getSdkParams().getU7LoginUrl(loginResult);
					resultStr = SdkTools.httpGet(loginUrl);
					MelraRiaLog.i("cplogin:", loginUrl);
					MelraRiaLog.i("httpresult:", resultStr);
				}
				// A null result means the request failed, so the stored reply is dropped and a new
				// login starts.
				if (resultStr != null) {
					try {
						JSONObject jsonObject = new JSONObject(resultStr);
						int ret = jsonObject.getInt("ret");
						// The server's "msg" object is sent to Unity as SDK_LOGIN_RESULT after
						// channel, tpid, areaId, device ID and game parameters are added to it.
						if (ret == 1) {
							JSONObject dataObject=jsonObject.getJSONObject("msg");
							dataObject.put("channel",MelraRia.getInstance().getSdkParams().getChannelId());
							dataObject.put("tpid",MelraRia.getInstance().getSdkParams().getTpId());
							dataObject.put("areaId",MelraRia.getInstance().getSdkParams().getAreaId());
							dataObject.put("device",getDeivceId());
							dataObject.put("gameParam",MelraRia.getInstance().getSdkParams().getGameParam());
							callbackToUnity(U7Code.SDK_LOGIN_RESULT, dataObject);
						} else {
							// A rejected login drops the stored reply, so the next cpLogin call
							// starts a new SDK login.
							loginResult = null;
							callbackToUnity(U7Code.SDK_CPLOGIN_FAIL, null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						loginResult = null;
						callbackToUnity(U7Code.SDK_CPLOGIN_FAIL, null);
					}
				} else {
					loginResult = null;
					login();
				}
				// Cleared here so a later cpLogin can check again.
				isCpLogin = false;
			}
		}
	}
}
