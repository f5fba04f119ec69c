/*
 * Payment module contract: pay takes the order's parameters as PayParams.
 */
package com.melraria.core.base;

import com.melraria.core.data.PayParams;

/**
 * 支付模块实例
 */
public interface IPay extends IComponent {

	public void pay(PayParams params);

}
