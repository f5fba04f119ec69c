/*
 * Provides one shared entry point for channel login, account and payment calls, forwarding them to
 * the plugin registered under "login_pay" and, for payments with an sdkId, to the other-pay
 * implementations. u7Init must run first: it stores the activity, loads the plugin, creates the
 * other-pay map and starts a one-time battery reading. Some calls go through call(), which posts
 * them to the UI thread and catches failures; the rest call the plugin directly on the caller's
 * thread.
 */
package com.melraria.core.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.melraria.core.PluginFactory;
import com.melraria.core.base.IPay;
import com.melraria.core.base.IUserPay;
import com.melraria.core.data.PayParams;
import com.melraria.core.data.UserParams;
import com.melraria.util.MelraRiaLog;
import com.melraria.util.UpdateAPK;

import java.util.HashMap;
import java.util.Map;

/**
 *  渠道用户与支付接口，将调用转发给具体的渠道实现。
 */
public class MelraRiaUserPay implements IUserPay {

	
	private static final String sLogTag = "U7SdkUserPay";
	private static MelraRiaUserPay _instance = null;
	
	public static MelraRiaUserPay getInstance() {
		if(_instance == null){
			_instance = new MelraRiaUserPay();
		}
		return _instance;
	}
	
	/**
	 * Created empty in u7Init. pay uses it only when it holds an implementation and the payment has
	 * an sdkId.
	 */
	private   Map<String, IPay> otherPay =null;//其它支付
	private  IUserPay loginPaySdkImpl = null; //默认哪一个
	/**
	 * Needed by call(), batteryLevel and downloadApk; while it is null, call() logs and drops
	 * every UI-thread request.
	 */
	private Activity activity = null;
	
	@Override
	public void u7Init(Activity activity, Bundle bundle) {
		
		this.activity = activity;
		
		loginPaySdkImpl = (IUserPay)PluginFactory.getPlugin("login_pay");
		otherPay = new HashMap<String,IPay>();
		
		// Must follow the activity assignment above, because the receiver is registered on that
		// activity.
		batteryLevel();
		
	}
	
	
	
	/**
	 * Reads 100 until the first battery broadcast arrives, then holds the percentage, or -1 if the
	 * broadcast lacked a usable level or scale.
	 */
	private int battery = 100;
	
	private void batteryLevel() {
	    BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            // Unregistering on the first delivery makes this a one-time reading; the sticky
	            // battery broadcast arrives soon after registration, and later changes are not
	            // tracked.
	            context.unregisterReceiver(this);
	            int rawlevel = intent.getIntExtra("level", -1);
	            int scale = intent.getIntExtra("scale", -1);
	            int level = -1;
	            if (rawlevel >= 0 && scale > 0) {
	            	// Integer math truncates: level 45 of scale 50 gives 4500 / 50 = 90, and 33 of
	            	// 200 gives 16.
	            	level = (rawlevel * 100) / scale;
	            }
	            
	           battery =level;
	        }
	    };
	    IntentFilter batteryLevelFilter = new IntentFilter(
	            Intent.ACTION_BATTERY_CHANGED);
	    activity.registerReceiver(batteryReceiver, batteryLevelFilter);
	}
	
	
	public int getBatteryLevel(){
		return battery;
	}
	
	public void downloadApk(final String apkurl) {
		call("downloadApk", new CallRunnable() {
			@Override
			public void run(MelraRiaUserPay userPay) {
				// Runs on the UI thread through call(); failures are logged and otherwise ignored.
				UpdateAPK.getInstance().doUpdateAPK(activity, apkurl);
			}}, new CallErrorRunnable() {
				@Override
				public void run(Exception e) {
					
				}
			}, true);
	        
	   }
			
	@Override
	public void extFunc(final int type, final String info) {
		// As with login and onEventData, a failure here is only logged, since its error handler is
		// empty.
		call("extFunc", new CallRunnable() {
			@Override
			public void run(MelraRiaUserPay userPay) {
				        loginPaySdkImpl.extFunc(type, info);
				        
			}}, new CallErrorRunnable() {
				@Override
				public void run(Exception e) {
					
				}
			}, true);
		
	}
	
	@Override
	public void login(final int loginType) {
		call("login", new CallRunnable() {
			@Override
			public void run(MelraRiaUserPay userPay) {
				loginPaySdkImpl.login(loginType);
			}}, new CallErrorRunnable() {
				@Override
				public void run(Exception e) {
					
				}
			}, true);
	}
	
	
	@Override
	public void logout(int loginType) {
		// Called directly on the caller's thread, outside call(), so any exception from the plugin
		// reaches the caller.
		loginPaySdkImpl.logout(loginType);

	}
	
	
	@Override
	public void onEventData(final int eventFlag, final UserParams params) {
		
		call("onEventData", new CallRunnable() {
			@Override
			public void run(MelraRiaUserPay userPay) {
				loginPaySdkImpl.onEventData( eventFlag, params);
			}}, new CallErrorRunnable() {
				@Override
				public void run(Exception e) {
					
				}
			}, true);
	}
	
	/**
	 * 退出游戏
	 */
	public void onExitGame(){
		loginPaySdkImpl.onExitGame();
		
	}
	
	/**
	 * 支付
	 */
	public void pay(final PayParams payParams ) {

		call("pay", new CallRunnable() {
			public void run(MelraRiaUserPay userPay) {
				
				// A non-null sdkId sends the payment to every entry in otherPay; while the map is
				// empty, the default implementation takes it.
				if(otherPay != null && !otherPay.isEmpty() && payParams.getSdkId() != null ){
					// Every registered IPay receives the same PayParams object, in the map's
					// iteration order.
					for(IPay p : otherPay.values()){
						p.pay(payParams);
					}
				}else {
					loginPaySdkImpl.pay(payParams);
				}

			}
		}, new CallErrorRunnable() {
			public void run(Exception e) {

			}
		}, true);

	}
	
	
	@Override
	public void showUserCenter() {
		loginPaySdkImpl.showUserCenter();
	}
	
	@Override
	public void speechEvent(String order, String str) {
		loginPaySdkImpl.speechEvent(order, str);
	}
	
	
	@Override
	public void switchLogin() {
		loginPaySdkImpl.switchLogin();
	}
	
	
	/**
	 * Work to run inside call(); it receives the shared instance.
	 */
	interface CallRunnable {
		public void run(MelraRiaUserPay userPay);

		
	}
	
	interface CallErrorRunnable {
		public void run(Exception e);

		
	}
	
	/**
	 * With isUiThread true, the work is posted via runOnUiThread, which runs it at once when
	 * already on the UI thread and queues it otherwise; with false it runs now. Every caller in
	 * this class passes true.
	 */
	private void call(final String funcName,final CallRunnable callRunnable,final  CallErrorRunnable callErrorRunnable,boolean isUiThread ){
		if(isUiThread){
			if(this.activity != null){
				this.activity.runOnUiThread(new Runnable(){
					public void run(){
						callCommonNowThread(funcName, callRunnable, callErrorRunnable);
					}
				});
			}else{
				MelraRiaLog.e(sLogTag, "activity =null");
			}
		}else{
			callCommonNowThread(funcName, callRunnable, callErrorRunnable);
		}
	}
	
	private void callCommonNowThread(String funcName,CallRunnable callRunnable,CallErrorRunnable callErrorRunnable){
		try{
			callRunnable.run(MelraRiaUserPay.getInstance());
		}catch(Exception e){
			MelraRiaLog.d(sLogTag, funcName+ ": 调用崩溃了。。。");
			e.printStackTrace();
			callErrorRunnable.run(e);
		}catch(AbstractMethodError e){
			MelraRiaLog.d(sLogTag, funcName+ ": 调用崩溃了。。。 原因：AbstractMethodError，底层没实现该接口");
			e.printStackTrace();
			
		}
	}

}
