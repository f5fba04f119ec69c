package com.melraria.android.network;

/**
 * 同步访问的处理器
 */
public class SyncHttpHandler {
}
