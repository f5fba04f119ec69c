/*
 * Serves as a single entry point through which a game drives login, payment and activation
 * reporting, and forwards its Activity and Application lifecycle events. init reads
 * tfsetting.properties from assets into static TFAppInfo fields and hands an init result to the
 * caller. It then sets up the ThirdPlatform and PayActivity classes by reflection and triggers
 * activation reporting through setPackageID. Network calls go through SdkToServerService, and the
 * wrapped callbacks here log, update TFAppInfo or TFPayInfo, and then relay the result. orderinfo
 * stores the order in TFPayInfo before switchPayType reads total_fee from it, so that order of
 * calls matters. Lifecycle methods fan each event out to the registered callback lists in
 * registration order.
 */
package com.solvaria.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.solvaria.sdk.callback.IActivityCallback;
import com.solvaria.sdk.callback.IApplicationListener;
import com.solvaria.sdk.callback.TFHttpCallBack;
import com.solvaria.sdk.model.TFAppInfo;
import com.solvaria.sdk.model.TFPayInfo;
import com.solvaria.sdk.service.SdkToServerService;
import com.solvaria.sdk.utils.AES;
import com.solvaria.sdk.utils.AndroidTools;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that owns the current Activity, the Application and the listener lists; configuration
 * and server results are kept in the static fields of TFAppInfo rather than here.
 */
public class TFSDK {

	/** Activity回调列表，初始容量1 */
	private List<IActivityCallback> activityCallbacks = new ArrayList<IActivityCallback>(1);

	/** 应用监听列表，初始容量2 */
	private List<IApplicationListener> applicationListeners = new ArrayList<IApplicationListener>(2);

	/** 代理Activity */
	private Activity context;

	/** 应用程序 */
	private Application application;

	/** 默认的代理包名 */
	private static final String DEFAULT_PKG_NAME = "com.solvaria.sdk";

	/**
	 * Prefix handed to AndroidTools.getLogicChannel by getLogicChannel; init's own lookup passes
	 * an empty prefix instead.
	 */
	private static final String LOGIC_CHANNEL_PREFIX = "tfchannel_";

	private static TFSDK instance;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static TFSDK getInstance() {
		if (instance == null) {
			instance = new TFSDK();
		}
		return instance;
	}
	

	/** 单例 */
	private TFSDK() {
	}

	private Bundle metaData;

	/**
	 * Static so the static setCallBack can store it; setPackageID passes it on to appActive.
	 */
	static TFHttpCallBack tfsdkCallBack;
	/**
	 * Cache for getLogicChannel; 0 means either not resolved yet or no channel found.
	 */
	private int channel;

	/**
	 * Stores the callback, then hands it by reflection to setCallBack on a new ThirdPlatform
	 * instance and then a new LoginActivity instance. Any reflection error is printed and
	 * swallowed, and a failure at ThirdPlatform also skips the LoginActivity step.
	 */
	public static void setCallBack(TFHttpCallBack callBack) {
		
		tfsdkCallBack=callBack;
		try {
        Class<?> clazz = Class.forName("com.lormetra.platform.ThirdPlatform");
        Object object = clazz.newInstance();
        Method declaredMethod = clazz.getMethod("setCallBack",TFHttpCallBack.class);
        declaredMethod.invoke(object,tfsdkCallBack);
		
		
        Class<?> clazz2 = Class.forName("com.lormetra.sdk.LoginActivity");
        Object object2 = clazz2.newInstance();
        Method declaredMethod2 = clazz2.getMethod("setCallBack",TFHttpCallBack.class);
        declaredMethod2.invoke(object2,tfsdkCallBack);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	
	}

	public Bundle getMetaData() {
		return metaData;
	}



	/**
	 * 获取逻辑渠道号 >0:具体值, 0:不存在逻辑渠道
	 */
	public int getLogicChannel() {
		// Only a positive value counts as cached, so when no channel exists the lookup below runs
		// again on every call.
		if (this.channel > 0)
			return this.channel;

		// Uses application, which is set by onAppCreate, so this needs the Application hook to
		// have run.
		String chStr = AndroidTools.getLogicChannel(application, LOGIC_CHANNEL_PREFIX);
		// A numeric string such as "123" becomes 123; a non-numeric string throws
		// NumberFormatException out of this method.
		if (!TextUtils.isEmpty(chStr))
			this.channel = Integer.valueOf(chStr);
		else
			this.channel = 0;
		return this.channel;
	}

	/**
	 * 获取Activity上下文
	 */
	public Activity getContext() {
		return context;
	}

	/**
	 * Stores the Activity first because every later step, from opening assets to starting
	 * activation, reaches it through getContext.
	 */
	public void init(Activity context, final TFHttpCallBack tfHttpCallBack) {
		this.context = context;

		Properties properties = new Properties();
		// 获取assets资源管理器
		// 通过管理器打开文件并读取
		JSONObject init = new JSONObject();
		try {
			// If the file is missing, the IOException lands in the catch below. In that case no
			// TFAppInfo field is set, neither the callback nor the reflective setup runs, and no
			// setPackageID("0") call is made, but the channel lookup after the try still runs.
			InputStream settings = getContext().getAssets().open("tfsetting.properties");
			properties.load(settings);
			settings.close();
			// Properties.getProperty returns null for an absent key, so a missing URL leaves that
			// TFAppInfo field null.
			TFAppInfo.USER_CENTER_URL=properties.getProperty("user_center_url");
			TFAppInfo.PAYMENT_URL=properties.getProperty("pay_url");
			TFAppInfo.ANALYSIS_URL=properties.getProperty("analysis_url");

			TFAppInfo.CP_APPID = properties.getProperty("cp_appid");
			TFAppInfo.CHANNEL_ID = properties.getProperty("channelId");
			TFAppInfo.CHANNEL_NAME = properties.getProperty("channelname");
			// Boolean.parseBoolean is true only for "true" in any letter case, so an absent or
			// misspelled value means false.
			TFAppInfo.USE_GAME_EXIT = Boolean.parseBoolean(properties.getProperty("sdkexit"));
			TFAppInfo.USE_TF_LOGIN = Boolean.parseBoolean(properties.getProperty("tf_login"));
			Log.i("TFSDK","退出方式"+TFAppInfo.USE_GAME_EXIT+"|登录方式："+TFAppInfo.USE_TF_LOGIN);

			// The three keys are stored encrypted in the properties file and decrypted here with
			// the AES helper before use.
			TFAppInfo.TF_PAY_KEY = AES.decrypt(properties.getProperty("tf_pay_key"), "YOUR_AES_KEY") ;
			TFAppInfo.TF_LOGIN_KEY = AES.decrypt(properties.getProperty("tf_login_key"), "YOUR_AES_KEY") ;
			TFAppInfo.TF_ANALYSIS_KEY = AES.decrypt(properties.getProperty("tf_analysis_key"), "YOUR_AES_KEY") ;

			// Type 1 marks this as the init result; it reaches the caller synchronously, before
			// the platform classes are initialised.
			init.put("type",1);

			init.put("tf_appid",TFAppInfo.CP_APPID);
			init.put("tf_package_name",context.getPackageName());
			init.put("tf_channel_id",TFAppInfo.CHANNEL_ID);
			Log.e(TFAppInfo.TAG,init.toString());
			tfHttpCallBack.onSuccess(init);

			// Each step below uses a new instance created with newInstance; an exception at any
			// step skips every step after it, including setPackageID("0").
			Class<?> clazz = Class.forName("com.lormetra.platform.ThirdPlatform");
			Object object = clazz.newInstance();
			Method initMethod = clazz.getMethod("init", Activity.class);
			initMethod.invoke(object, getContext());
			// Sets LOGIC_CHANNEL_ID to "0" and sends an activation request through appActive.
			setPackageID("0");

			Class<?> clazz2 = Class.forName("com.lormetra.sdk.PayActivity");
			Object object2 = clazz2.newInstance();
			Method initPayActivity = clazz2.getMethod("init", Activity.class);
			initPayActivity.invoke(object2,getContext());

		} catch (IOException e) {
			// Only the IOException path logs a hint about the properties file; every other failure
			// is only printed as a stack trace.
			Log.e(TFAppInfo.TAG,"请配置好tfsetting.properties");
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}


		// With an empty prefix, a null lookup leaves only the activation from setPackageID("0").
		// Otherwise the channel found becomes the package ID and appActive runs a second time.
		String logicChannel = AndroidTools.getLogicChannel(getContext(), "");
		if (logicChannel == null) {
			Log.d(TFAppInfo.TAG,"META-INF/channel里面没有对应文件夹，改用CP传来的包ID");
		} else {
			setPackageID(logicChannel);
		}
	}

	/**
	 * Sends app_id and a seconds timestamp to SdkToServerService.Init. On success it stores the
	 * returned values in TFAppInfo and, only on the first recorded launch, sends an activation
	 * report. The callBack parameter is not used in the body.
	 */
	public void appActive(final TFHttpCallBack callBack) {
		JSONObject initInfo = new JSONObject();
		try {
			initInfo.put("app_id", TFAppInfo.CP_APPID);
			// Milliseconds are divided into whole seconds; for example 123456789 ms becomes
			// 123456.
			initInfo.put("time", System.currentTimeMillis() / 1000);
			SdkToServerService.Init(getContext(), initInfo, new TFHttpCallBack() {
				@Override
				public void onSuccess(JSONObject result) {
					Log.d("TFSDK", result.toString());
					// Expects the response to carry a "msg" object; optString then yields "" for
					// any missing field inside it.
					JSONObject msg = result.optJSONObject("msg");
					String reyunId = msg.optString("reyun_id");
					// Replaces the analysis_url read from the properties file with the server's
					// value.
					TFAppInfo.ANALYSIS_URL = msg.optString("single_url");
					Log.d("TFSDK", TFAppInfo.ANALYSIS_URL);
					TFAppInfo.REYUN_ID = reyunId;
					SharedPreferences setting = getContext()
							.getSharedPreferences("open_first_time", Context.MODE_PRIVATE);
					// Defaults to true, so a fresh install with no stored flag counts as the first
					// launch.
					boolean firstLaunch = setting.getBoolean("FIRST", true);
					// 第一次
					if (firstLaunch) {
						// The flag is committed before the report is sent, so the report goes out
						// at most once per install whatever its outcome.
						setting.edit().putBoolean("FIRST", false).commit();
						// 数据上报

						JSONObject activeInfo = new JSONObject();
						try {
							activeInfo.put("app_id", TFAppInfo.CP_APPID);
							// The package ID is read when the response arrives. init can start two
							// Init requests (for "0" and for a found channel), and only the
							// response handled first passes the FIRST check.
							activeInfo.put("package_id", TFAppInfo.LOGIC_CHANNEL_ID);
							activeInfo.put("os","2");
							activeInfo.put("device_id",AndroidTools.getAndroidID(getContext()));

							activeInfo.put("time", System.currentTimeMillis() / 1000);

						} catch (JSONException e) {
							e.printStackTrace();
						}
						SdkToServerService.analysisAppActive(getContext(), activeInfo,new TFHttpCallBack() {
							@Override
							public void onSuccess(JSONObject result) {
								Log.d(TFAppInfo.TAG,"上报成功:"+result.toString());
							}

							@Override
							public void onFailure(JSONObject result) {
								Log.d(TFAppInfo.TAG,"上报失败:"+result.toString());
							}
						});

					}
				}

				// Init failures are ignored, leaving REYUN_ID and ANALYSIS_URL as they were.
				@Override
				public void onFailure(JSONObject result) {

				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加Activity回调接口
	 */
	public void setActivityCallback(IActivityCallback callback) {
		// contains uses equals, so a callback equal to one already registered is not added again;
		// null is ignored.
		if (!activityCallbacks.contains(callback) && callback != null) {
			this.activityCallbacks.add(callback);
		}
	}



	/*
	测试模式
	 */
	public void setTestMode(Boolean testMode ) {
		// Unboxes testMode, so passing null throws NullPointerException.
		if(testMode){
			TFAppInfo.TEST_MODE = true;
		}else {
			TFAppInfo.TEST_MODE = false;
		}
	}
	
	/*
	CP可以将包ID显式传入此处，格式是字符串
	*/
	public void setPackageID(String packageID) {

		// Every call replaces the package ID and sends a new activation request, so calling it
		// again re-runs appActive.
		TFAppInfo.LOGIC_CHANNEL_ID = packageID;
		appActive(tfsdkCallBack);
	}



	/**
	 * 注册接口
	 * 
	 * @param activity
	 *            当前界面
	 * @param msg
	 *            游戏传来的其他数据
	 * @param callBack
	 */
	public void register(Activity activity, JSONObject msg,
			final TFHttpCallBack callBack) {
		// msg must be non-null because toString is called on it before the request.
		Log.i(TFAppInfo.TAG, "游戏传来的数据" + msg.toString());
		// The wrapper only logs, then passes the same result object to the caller's callback.
		SdkToServerService.Register(activity, msg, new TFHttpCallBack() {
			@Override
			public void onSuccess(JSONObject result) {
				Log.d("TFSDK", "注册成功:" + result);
				callBack.onSuccess(result);
			}

			@Override
			public void onFailure(JSONObject result) {
				Log.d("TFSDK", "注册失败:" + result);
				callBack.onFailure(result);
			}
		});
	}

	/**
	 * 登陆接口
	 * 
	 * @param activity
	 *            当前界面
	 * @param loginInfo
	 *            游戏需要传来的参数
	 * @param callBack
	 *            返回的是json对象
	 */
	public void login(final Activity activity, JSONObject loginInfo,
			final TFHttpCallBack callBack) {

		Log.i(TFAppInfo.TAG, "游戏传来的数据" + loginInfo.toString());

		// USE_TF_LOGIN comes from tf_login in tfsetting.properties. When true, LoginActivity is
		// started and loginInfo and callBack are not used; LoginActivity gets its callback through
		// setCallBack instead.
		if(TFAppInfo.USE_TF_LOGIN){
			Intent intent = new Intent();
			try {
				intent.setClass(getContext(), Class.forName("com.lormetra.sdk.LoginActivity"));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			getContext().startActivity(intent);
		}else{
			try {
				// Same reflective call as intentThirdPlatformLogin: a new ThirdPlatform instance
				// receives the caller's loginInfo and callback unchanged.
				Class<?> clazz = Class.forName("com.lormetra.platform.ThirdPlatform");
				Object object = clazz.newInstance();
				Method loginMethod = clazz.getMethod("login",JSONObject.class, TFHttpCallBack.class);

				loginMethod.invoke(object,loginInfo,callBack);

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 换帐号接口
	 * 
	 * @param activity
	 *            当前界面
	 * @param msg
	 *            游戏传来的其他数据
	 * @param callBack
	 *            返回的是json对象
	 */
	public void logout(Activity activity, JSONObject msg,
			final TFHttpCallBack callBack) {

		Log.i(TFAppInfo.TAG, "游戏传来的数据" + msg.toString());
		// Passes msg and the caller's callback straight to SdkToServerService.Login without
		// wrapping.
		SdkToServerService.Login(activity, msg, callBack);
	}

	/**
	 * 接受游戏传过来的支付消息接口
	 * 
	 * @param activity
	 *            当前界面
	 * @param msg
	 *            游戏传来的其他数据
	 * @param callBack
	 *            返回的是json对象
	 */
	public void orderinfo(Activity activity, JSONObject msg,
			final TFHttpCallBack callBack) {

		Log.i(TFAppInfo.TAG, "游戏传来的数据" + msg.toString());

		// Starts as an empty object so the optString reads below still work when msg has no
		// "order".
		JSONObject order = new JSONObject();
		JSONObject sdkToGame = new JSONObject();
		try {
			// If msg has no "order" object, order stays empty and every field below is set to "",
			// but a missing total_fee is "0".
			order = msg.getJSONObject("order");
			sdkToGame.put("type", "3");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Each optString returns "" for an absent key, so those TFPayInfo fields become empty
		// strings rather than null.
		TFPayInfo.getInstance().setProductId(order.optString("ProductId"));
		TFPayInfo.getInstance().setProductName(order.optString("ProductName"));
		TFPayInfo.getInstance().setTotal_fee(order.optString("total_fee", "0"));
		TFPayInfo.getInstance().setServerName(order.optString("serverName"));
		TFPayInfo.getInstance().setServer_id(order.optString("server_id"));
		TFPayInfo.getInstance().setRole_name(order.optString("role_name"));
		TFPayInfo.getInstance().setExtra(order.optString("extra"));
		TFPayInfo.getInstance().setRole_id(order.optString("role_id"));
		TFPayInfo.getInstance().setCp_trade_id(order.optString("cp_trade_id"));
		TFPayInfo.getInstance().setExtra(order.optString("extra"));
		TFPayInfo.getInstance().setNotify_url(order.optString("notify_url"));
       //必填
		if(order.has("money_type")){
			TFPayInfo.getInstance().setMoney_type(order.optString("money_type"));
		}else{
			Log.e(TFAppInfo.TAG,"缺少货币类型");
		}


		//选填
		if(order.has("roleLevel")){
			TFPayInfo.getInstance().setRoleLevel(order.optString("roleLevel"));
		}
		if(order.has("vip")){
			TFPayInfo.getInstance().setVip(order.optString("vip"));
		}
		// Payment routing happens in switchPayType, which reads the total_fee stored above; the
		// caller's callback receives its result unchanged.
		switchPayType(new TFHttpCallBack(){
			@Override
			public void onSuccess(JSONObject result) {
				callBack.onSuccess(result);
			}
			@Override
			public void onFailure(JSONObject result) {
				callBack.onFailure(result);
			}
		});
	}

	/**
	 * 查询交易接口
	 * 
	 * @param activity
	 *            当前界面
	 * @param msg
	 *            游戏传来的其他数据
	 * @param callBack
	 *            返回的是json对象
	 */
	public void query(Activity activity, JSONObject msg,
			final TFHttpCallBack callBack) {

	}

	/**
	 * 支付方式
	 */
	public void switchPayType(final TFHttpCallBack tfHttpCallBack) {
		// Builds the request from app_id, a fixed SDK version string, a seconds timestamp and the
		// app's versionName.
		JSONObject payinfo = new JSONObject();
		try {
			payinfo.put("app_id", TFAppInfo.CP_APPID);
			payinfo.put("sdk_v_id", "1.0.0");
			payinfo.put("time", System.currentTimeMillis() / 1000);
			try {
				String pkName = getContext().getPackageName();
				// If the package lookup fails, version_id is left out and the request is still
				// sent.
				String versionName = getContext().getPackageManager()
						.getPackageInfo(pkName, 0).versionName;
				payinfo.put("version_id", versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SdkToServerService.SwitchPayType(getContext(), payinfo,
				new TFHttpCallBack() {

					@Override
					public void onSuccess(JSONObject result) {
						// "t" selects the pay route and "m" is a threshold amount; optInt yields 0
						// for either when absent.
						JSONObject msg = result.optJSONObject("msg");
						int paytype = msg.optInt("t");
						int orderMoney = msg.optInt("m");
						Log.i(TFAppInfo.TAG, "三方类入口，后台：" + orderMoney + "游戏："
								+ Integer.parseInt(TFPayInfo.getInstance().getTotal_fee()));
						// Only t values of 1 and 2 launch a payment; any other value launches
						// nothing but still reaches the caller's onSuccess below.
						if (paytype == 1) {
							Log.i(TFAppInfo.TAG, "走11");
							TFAppInfo.PAY_TYPE = 1;
							intentThirdPlatformPay();

						} else if (paytype == 2) {
							// 订单金额不低于后台下发的金额时走SDK自有支付页
							if (orderMoney <= Integer.parseInt(TFPayInfo.getInstance()
									.getTotal_fee())) {
								TFAppInfo.PAY_TYPE = 2;
								Log.i(TFAppInfo.TAG, "走2");
								Intent intent = new Intent();
								try {
									intent.setClass(getContext(), Class.forName("com.lormetra.sdk.PayActivity"));
								} catch (ClassNotFoundException e) {
									e.printStackTrace();
								}
								getContext().startActivity(intent);
							} else {
								Log.i(TFAppInfo.TAG, "走1");
								TFAppInfo.PAY_TYPE = 1;
								intentThirdPlatformPay();

							}

						}
						// Reached on every successful response, after whichever payment screen was
						// launched, so the caller hears back whatever route was taken.
						tfHttpCallBack.onSuccess(result);
					}

					@Override
					public void onFailure(JSONObject result) {
						tfHttpCallBack.onFailure(result);
					}
				});
	}

	/**
	 * Sends msg as-is to SdkToServerService.PayOrder with the caller's callback.
	 */
	public void getPayOrder(Activity activity, JSONObject msg,
			final TFHttpCallBack callback) {
		Log.i(TFAppInfo.TAG, "最终请求的pay数据" + msg.toString());
		SdkToServerService.PayOrder(activity, msg, callback);
	}

	/**
	 * 支付接口
	 * 
	 * @param activity
	 *            当前界面
	 * @param msg
	 *            游戏传来的其他数据
	 * @param callBack
	 *            返回的是json对象
	 */
	public void pay(Activity activity, JSONObject msg,
			final TFHttpCallBack callBack) {

		Log.i(TFAppInfo.TAG, "游戏传来的数据" + msg.toString());
		// Passes msg and the caller's callback straight to SdkToServerService.Pay.
		SdkToServerService.Pay(activity, msg, callBack);
	}

	/**
	 * 根据手机绑定账号接口
	 * 
	 * @param activity
	 *            当前界面
	 * @param msg
	 *            游戏传来的其他数据
	 * @param callBack
	 *            返回的是json对象
	 */
	public void bandPhoneByAccountName(Activity activity,
			JSONObject msg, final TFHttpCallBack callBack) {

	}

	/**
	 * 实名认证接口
	 * 
	 * @param activity
	 *            当前界面
	 * @param msg
	 *            游戏传来的其他数据
	 * @param callBack
	 *            返回的是json对象
	 */
	public void realNameAuth(Activity activity, JSONObject msg,
			final TFHttpCallBack callBack) {

	}

	/**
	 * 重置密码接口
	 * 
	 * @param activity
	 *            当前界面
	 * @param msg
	 *            游戏传来的其他数据
	 * @param callBack
	 *            返回的是json对象
	 */
	public void resetPwd(Activity activity, JSONObject msg,
			final TFHttpCallBack callBack) {

	}

	/**
	 * 发送验证码接口
	 * 
	 * @param activity
	 *            当前界面
	 * @param msg
	 *            游戏传来的其他数据
	 * @param callBack
	 *            返回的是json对象
	 */
	public void sendPhoneMsg(Activity activity, JSONObject msg,
			final TFHttpCallBack callBack) {

	}

	/**
	 * 构造账号与密码接口
	 * 
	 * @param activity
	 *            当前界面
	 * @param msg
	 *            游戏传来的其他数据
	 * @param callBack
	 *            返回的是json对象
	 */
	public void mkAccAndPwd(Activity activity, JSONObject msg,
			final TFHttpCallBack callBack) {

	}




	/**
	 * Calls the no-argument pay method on a new ThirdPlatform instance; any reflection error is
	 * printed and swallowed, so the caller gets no signal of failure.
	 */
	public void intentThirdPlatformPay()  {
		try {
			Class<?> clazz = Class.forName("com.lormetra.platform.ThirdPlatform");
			Object object = clazz.newInstance();
			Method payMethod = clazz.getMethod("pay");

			payMethod.invoke(object);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	

	/**
	 * 跳转三方类
	 * 
	 * @param loginInfo
	 */
	public void intentThirdPlatformLogin(JSONObject loginInfo,TFHttpCallBack tfHttpCallBack) {
		// Same reflective login call that login uses when USE_TF_LOGIN is false; the callback is
		// passed through unchanged.
		try {
			Class<?> clazz = Class.forName("com.lormetra.platform.ThirdPlatform");
			Object object = clazz.newInstance();
			Method loginMethod = clazz.getMethod("login",JSONObject.class, TFHttpCallBack.class);

			loginMethod.invoke(object,loginInfo,tfHttpCallBack);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 当Application执行onCreate时，回调此方法
	 *
	 * @param application
	 *            壳Application
	 */
	public void onAppCreate(Application application) {
		// Stores the Application first so getLogicChannel can use it, then notifies listeners in
		// list order.
		this.application = application;

		for (IApplicationListener lis : applicationListeners) {
			lis.onProxyCreate();
		}
	}

	/**
	 * 当Application执行attachBaseContext时，回调此方法
	 *
	 * @param context
	 *            上下文对象
	 */
	public void onAppAttachBaseContext(Application application, Context context) {
		// Empties the listener list and ignores both parameters.
		applicationListeners.clear();
	}

	/**
	 * 当Application执行onConfigurationChanged时，回调此方法
	 *
	 * @param newConfig
	 *            新的配置
	 */
	public void onAppConfigurationChanged(Application application, Configuration newConfig) {
		for (IApplicationListener lis : applicationListeners) {
			lis.onProxyConfigurationChanged(newConfig);
		}
	}

	/**
	 * 新建Application实例
	 *
	 * @param application
	 *            Core application instance
	 * @param proxyAppName
	 *            全类名，例如：com.xxx.application.MyApplication
	 *            proxyAppName
	 *            也支持.写法（需同包名），例如：.application.MyApplication
	 */
	private IApplicationListener newApplicationInstance(Application application, String proxyAppName) {
		// Returns null for a null or empty name and for any caught reflection error. A class that
		// does not implement IApplicationListener throws ClassCastException from the cast, which
		// is not caught.
		if (proxyAppName != null && !AndroidTools.isNullOrEmpty(proxyAppName)) {
			// A leading dot is joined to DEFAULT_PKG_NAME, not to the app's package: ".app.MyApp"
			// becomes "com.solvaria.sdk.app.MyApp".
			String className = proxyAppName.startsWith(".") ? DEFAULT_PKG_NAME + proxyAppName : proxyAppName;
			try {
				Class<?> clazz = Class.forName(className);
				return (IApplicationListener) clazz.newInstance();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			return null;
		}
		return null;
	}

	/*
	 * 以下接口将生命周期事件转发给已注册的回调
	 */

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TFAppInfo.TAG, "onActivityResult");
		if (activityCallbacks != null) {
			// Callbacks run in registration order, the same in every forwarding method below.
			for (IActivityCallback callback : activityCallbacks) {
				callback.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	public void onBackPressed() {
		Log.d(TFAppInfo.TAG, "onBackPressed");
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onBackPressed();
			}
		}
	}

	public void onCreate() {
		Log.d(TFAppInfo.TAG, "onCreate");
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onCreate();
			}
		}
	}

	public void onStart() {
		Log.d(TFAppInfo.TAG, "onStart");
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onStart();
			}
		}
	}

	public void onPause() {
		Log.d(TFAppInfo.TAG, "onPause");
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onPause();
			}
		}
	}

	public void onResume() {
		Log.d(TFAppInfo.TAG, "onResume");
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onResume();
			}
		}
	}

	public void onNewIntent(Intent newIntent) {
		Log.d(TFAppInfo.TAG, "onNewIntent");
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onNewIntent(newIntent);
			}
		}
	}

	public void onStop() {
		Log.d(TFAppInfo.TAG, "onStop");
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onStop();
			}
		}
	}

	public void onDestroy() {
		Log.d(TFAppInfo.TAG, "onDestroy");
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onDestroy();
			}
		}
	}

	public void onRestart() {
		Log.d(TFAppInfo.TAG, "onRestart");
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onRestart();
			}
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		// Only logs; this event is not forwarded to activityCallbacks.
		Log.d("TFSDK", "onConfigurationChanged");
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only logs; the permission results are not forwarded anywhere.
		Log.d("TFSDK", "onRequestPermissionsResult");
	}
}
