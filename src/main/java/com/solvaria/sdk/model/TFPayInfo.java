/*
 * Holds one order at a time in a lazily created singleton that the order call fills and
 * PayActivity reads. All fields are strings, amounts included, so callers such as PayActivity
 * parse total_fee themselves. Filling happens setter by setter, so until every setter has run a
 * reader may see nulls.
 */
package com.solvaria.sdk.model;

/**
 * 当前订单信息，由 TFSDK.orderinfo 填充
 */
public class TFPayInfo {
	private static TFPayInfo instance;

	private String productId, productName, total_fee, serverName, server_id, role_name, extra,
			role_id, cp_trade_id, notify_url, money_type, roleLevel, vip, pay_type;

	/**
	 * Created on the first call and shared by every later caller; GameTest clears this field by
	 * reflection, so each test starts with no order.
	 */
	public static TFPayInfo getInstance() {
		if (instance == null) {
			instance = new TFPayInfo();
		}
		return instance;
	}

	public String getProductName() {
		return productName;
	}

	/** 金额，单位分 */
	public String getTotal_fee() {
		return total_fee;
	}

	public String getServerName() {
		return serverName;
	}

	public String getServer_id() {
		return server_id;
	}

	public String getRole_name() {
		return role_name;
	}

	public String getExtra() {
		return extra;
	}

	public String getRole_id() {
		return role_id;
	}

	public String getCp_trade_id() {
		return cp_trade_id;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * Kept as text in fen; for example "1200" is shown as ¥12.0 by PayActivity.
	 */
	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setServer_id(String server_id) {
		this.server_id = server_id;
	}

	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}

	public void setCp_trade_id(String cp_trade_id) {
		this.cp_trade_id = cp_trade_id;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public void setMoney_type(String money_type) {
		this.money_type = money_type;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}
}
