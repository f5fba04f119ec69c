/*
 * productCode and productKey are not final, so other code can assign them at runtime. The SDK
 * version and platform strings are fixed constants.
 */
package com.obmebex.sdkall.sdk.request;

public class QuickConstants {

    /**
     * 初始化
     */
    public static String productCode = "YOUR_PRODUCT_CODE";
    public static String productKey = "YOUR_PRODUCT_KEY";

    /**
     * 版本号
     */
    public static final String sdk_version = "2.3.6";
    /**
     * 通道号码
     */
    public static final String sdk_platform = "500005";
}
