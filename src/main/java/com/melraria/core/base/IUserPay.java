package com.melraria.core.base;

/**
 * 用户与支付模块实例
 */
public interface IUserPay extends IUser, IPay {

}
