package com.melraria.android.network;

/**
 * @Description: 结果回调
 */
public interface IResultCallback {
    /**
     * @param result 结果
     * @Description 结果回调
     */
    void call(String result);
}
