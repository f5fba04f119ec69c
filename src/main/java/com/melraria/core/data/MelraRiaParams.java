/*
 * Wraps a configuration JSON holding a "confs" object of SDK settings and a "plugins" object of
 * class strings, and adds values set at runtime through setters. Typed getters read confs through
 * opt lookups, which return defaults for missing keys; the channel id can be overridden by
 * setChannelId. Login and order URLs are built by filling the configured templates with
 * String.format.
 */
package com.melraria.core.data;

import com.melraria.util.MelraRiaLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MelraRiaParams {
	/**
	 * The keys looked up in confs.
	 */
	public static final String U7_Channel = "U7_Channel",U7_PackId = "U7_PackId",U7_Login_Url="U7_Login_Url",
			U7_Order_Url = "U7_Order_Url";
	
	private String tpId,token,account,gameParam,areaId;
	
	/**
	 * -999 marks "not set": getChannelId then falls back to the U7_Channel config value, so
	 * setting -999 explicitly also restores the config value.
	 */
	private int channelId = -999;
	
	private JSONObject jsonObject = null, classObject = null;
	
	
	
	public MelraRiaParams(JSONObject json) {
		try {
			// getJSONObject throws if a key is missing or not an object; the exception is only
			// printed, leaving that field and any later one null.
			jsonObject = json.getJSONObject("confs");
			classObject= json.getJSONObject("plugins");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private String getDebugTestStr() {
		if(getBoolean("U9_DebugMode")){
			return "Test";
		}
		
		return "";
	}


	public String getAccount() {
		return account;
	}
	
	public String getAreaId() {
		return areaId;
	}
	
	public boolean getBoolean(String paraStr) {
		return jsonObject.optBoolean(paraStr);
	}
	
	public int getChannelId() {
		if(channelId != -999){
			return channelId;
		}
		
		return getInt(U7_Channel);
	}
	
	public String getClassStr(String paraStr){
	    return classObject.optString(paraStr);
	}
	public String getGameParam() {
		return gameParam;
	}
	
	public int getInt(String paraStr) {
		return jsonObject.optInt(paraStr);
	}
	

	public int getPackId() {
		return getInt(U7_PackId);
	}
	
	public String getSdkParamJson() {
		MelraRiaLog.i("MelraRiaParams", "getSdkParamJson");
		JSONObject json = new JSONObject();
		try {
			json.put("channel", getChannelId());
			json.put("platformStr", getStr("U7_Platform"));
			json.put("packId", getInt(U7_PackId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json.toString();
	}
	
	public String getStr(String paraStr) {
		return jsonObject.optString(paraStr);
	}
	
	
	public String getToken() {
		return token;
	}
	
	public String getTpId() {
		return tpId;
	}
	
	public String getU7LoginUrl(String info) {
		// Template arguments go in order: debug marker ("Test" when U9_DebugMode is true), channel
		// id, info; e.g. a template "%s/%d/%s" with debug on, channel 5 and info "a" gives
		// "Test/5/a".
		return String.format(getStr(U7_Login_Url),getDebugTestStr(), getChannelId(),info);
	}
	
	public String getU7LoginUrlPost() {
		// Fills the same template as getU7LoginUrl, with no info: the login is sent as the POST body.
		return String.format(getStr(U7_Login_Url),getDebugTestStr(), getChannelId(),"");
	}
	
 
	public String getU7OrderUrl(PayParams pa) {
		
		// E.g. amount 6.0 and product "Gem" give "amount=6.0#produceName=Gem"; the float prints
		// with its decimal part.
		String orderInfo = "amount="+pa.getAmount() + "#produceName="+pa.getProductName();
		// The order template receives six arguments in this order: channel id, role id, server ip,
		// server port, server id, order info.
		return String.format(getStr(U7_Order_Url), getChannelId(), pa.getRoleId(),
				pa.getServerIp(), pa.getServerPort(),pa.getServerId(),orderInfo);
	}
	
	public void setAccount(String account) {
		this.account = account;
	}
	
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
	
	public void setGameParam(String gameParam) {
		this.gameParam = gameParam;
	}
	
	
	public void setToken(String token) {
		this.token = token;
	}
	
	public void setTpId(String tpId) {
		this.tpId = tpId;
	}
	
}
