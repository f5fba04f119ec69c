package com.melraria.core.base;

import com.melraria.core.data.UserParams;

/**
 * 用户模块实例
 */
public interface IUser extends IComponent {
	
	public void switchLogin();
	public void onExitGame();
	/**
	 * The int type arguments of these methods are passed through unchanged by MelraRiaUserPay.
	 */
	public void logout(int type);
	public void showUserCenter();
	public void login(int type);
	public void speechEvent(String orderId, String returnJson);
	public void onEventData(int type, UserParams params);
	public void extFunc(int type, String info);
	
}
