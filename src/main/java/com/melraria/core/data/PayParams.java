/*
 * Carries one payment request: role, server, product and money details, plus order and SDK fields
 * that callers fill in through setters. create builds an instance from a JSON string, reading most
 * keys with opt lookups that yield defaults when absent; MelraRiaParams.getU7OrderUrl and
 * MelraRiaUserPay.pay read the result.
 */
package com.melraria.core.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付相关数据类
 */
public class PayParams {

	/**
	 * Only some of these come from create; orderId, accessKey, submit_time, transNo, callBackUrl
	 * and customInfo are set solely through their setters and stay null otherwise.
	 */
	private String roleId, roleName, productName, productDesc, serverId, serverIp, serverPort,
			roleGuild, waresid, orderId, accessKey, submit_time, transNo, callBackUrl, customInfo, serverName,
			areaId;
	/**
	 * Both come from JSON doubles narrowed to float; a missing key gives optDouble's NaN, which is
	 * stored as is.
	 */
	private float amount, roleLeftMoney;
	/**
	 * A non-null sdkId makes MelraRiaUserPay.pay send the payment to the other-pay implementations
	 * instead of the default one.
	 */
	private String sdkId = null;// 是否是其他的方式付款
	private int roleLevel, roleVip;

	public static PayParams create(String jsonStr){
		PayParams pa  = new PayParams();
		try {
			// A string that is not a JSON object throws here, so the returned instance keeps every
			// field at its default.
			JSONObject json = new JSONObject(jsonStr);
			pa.setRoleId(json.optString("roleId"));
			pa.setRoleName(json.optString("roleName"));
			pa.setRoleLevel(json.optInt("roleLevel"));
			pa.setServerId(json.optString("serverId"));
			pa.setServerIp(json.optString("serverIp"));
			pa.setServerPort(json.optString("serverPort"));
			pa.setProductName(json.optString("productName"));
			pa.setProductDesc(json.optString("productDesc"));
			// The JSON key "money" feeds amount; no "amount" key is read.
			pa.setAmount((float)json.optDouble("money"));
			pa.setRoleLeftMoney((float)json.optDouble("roleLeftMoney"));
			// roleVip is read as a double and truncated, so 3.9 becomes 3; a missing key gives
			// NaN, which the int cast turns into 0.
			pa.setRoleVip((int)json.optDouble("roleVip"));
			pa.setRoleGuild(json.optString("roleGuild"));
			pa.setWaresid(json.optString("waresid"));
			// Unlike the other keys, serverName uses getString, which throws when absent; the
			// catch then skips areaId, so a missing serverName leaves areaId null while earlier
			// fields stay set.
			pa.setServerName(json.getString("serverName"));
			pa.setAreaId(json.optString("areaId"));
		} catch (JSONException e) {
			// Errors are only printed; create returns the instance instead of signalling the
			// failure.
			e.printStackTrace();
		}
		
		return pa;
	}
	
	
	public String getAccessKey() {
		return accessKey;
	}

	public float getAmount() {
		return amount;
	}

	public String getAreaId() {
		return areaId;
	}

	public String getCallBackUrl() {
		return callBackUrl;
	}

	public String getCustomInfo() {
		return customInfo;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public String getProductName() {
		return productName;
	}

	public String getRoleGuild() {
		return roleGuild;
	}

	public String getRoleId() {
		return roleId;
	}

	public float getRoleLeftMoney() {
		return roleLeftMoney;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public String getRoleName() {
		return roleName;
	}

	public int getRoleVip() {
		return roleVip;
	}

	public String getSdkId() {
		return sdkId;
	}

	public String getServerId() {
		return serverId;
	}

	public String getServerIp() {
		return serverIp;
	}

	public String getServerName() {
		return serverName;
	}

	public String getServerPort() {
		return serverPort;
	}

	/**
	 * Reads the submit_time field; setSubmitTime is its only writer.
	 */
	public String getSubmitTime() {
		return submit_time;
	}

	public String getTransNo() {
		return transNo;
	}

	public String getWaresid() {
		return waresid;
	}

	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setCallBackUrl(String callBackUrl) {
		this.callBackUrl = callBackUrl;
	}

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}


	public void setRoleGuild(String roleGuild) {
		this.roleGuild = roleGuild;
	}


	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleLeftMoney(float roleLeftMoney) {
		this.roleLeftMoney = roleLeftMoney;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}


	public void setRoleVip(int roleVip) {
		this.roleVip = roleVip;
	}


	public void setSdkId(String sdkId) {
		this.sdkId = sdkId;
	}


	public void setServerId(String serverId) {
		this.serverId = serverId;
	}


	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}


	public void setServerName(String serverName) {
		this.serverName = serverName;
	}


	public void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}


	public void setSubmitTime(String submit_time) {
		this.submit_time = submit_time;
	}


	public void setTransNo(String transNo) {
		this.transNo = transNo;
	}


	public void setWaresid(String waresid) {
		this.waresid = waresid;
	}

}
