/*
 * Two-button dialog callback, with one method for each button.
 */
package com.melraria.util;

/**
 * 退出提示框的按钮回调
 */
public interface AlertCallBack {

	public void onClickOk();

	public void onClickCancel();
}
