/*
 * Reads device, network and locale facts through static methods and returns them as strings.
 * Several lookups fall back to fixed values instead of throwing: "0" for a missing IMEI, "-1*-1"
 * for an unknown resolution, "null" for no connection. getNetWork hands mobile connections to
 * isFastMobileNetwork for a generation label, and getDeviceID builds on getDeviceIDIMEI.
 */
package com.melraria.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class DeviceUtils {
    private static String sLogTag = DeviceUtils.class.getSimpleName();

    /**
     * 获取设备id.
     *
     * @param activity
     *            activity
     * @return 返回"imei_0_0".
     */
    public static String getDeviceID(Activity activity) {
        // e.g. IMEI 12345 gives "12345_0_0", and no IMEI gives "0_0_0".
        StringBuilder deviceIDBuilder = new StringBuilder();

        deviceIDBuilder.append(getDeviceIDIMEI(activity.getApplicationContext()));


        // The suffix is fixed; only the IMEI part varies.
        deviceIDBuilder.append("_0_0");
        return deviceIDBuilder.toString();

    }

    /**
     * 获取IMEI.
     *
     * @param context
     *            context.
     * @return 如果没有取到, 返回0.
     */
    public static String getDeviceIDIMEI(Context context) {
        // Starts as "0", so a SecurityException without the phone-state permission, a null
        // TelephonyManager or any other Exception all return "0".
        String IMEI = "0";

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            IMEI = telephonyManager.getDeviceId();

            MelraRiaLog.d(sLogTag, "imei = " + IMEI);

            // getDeviceId returns null when no ID is available.
            IMEI = null == IMEI ? "0" : IMEI;

        } catch (SecurityException e) {
            MelraRiaLog.e(sLogTag, "telephonyManager.getDeviceId SecurityException");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return IMEI;
    }

    /**
     * Same result as getDeviceIDIMEI, taking an Activity and using its application context.
     */
    public static String getDeviceIMEI(Activity activity) {
        return getDeviceIDIMEI(activity.getApplicationContext());
    }

    /**
     * 获取设备分辨率信息.
     *
     * @param context
     *            context.
     * @return 分辨率信息.
     */
    public static String getDisplayMetrics(Context context) {
        // Returned when no WindowManager is available; otherwise width*height in pixels, e.g. 1080
        // wide and 1920 high gives "1080*1920".
        String displayMetrics = "-1*-1";

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (null != windowManager) {
            windowManager.getDefaultDisplay().getMetrics(metrics); // 调用getMetrics方法
            displayMetrics = new StringBuilder().append(metrics.widthPixels).append("*")
                    .append(metrics.heightPixels).toString();
        }

        return displayMetrics;
    }

    public static String getDivaceName() {
        // Returns the manufacturer; getMODEL returns the model.
        return Build.MANUFACTURER;
    }

    public static String getLanguage() {
        // Language code of the default locale, e.g. "zh" or "en".
        return Locale.getDefault().getLanguage();
    }

    public static String getMODEL() {
        String MODEL = Build.MODEL; // 获取设备型号
        MelraRiaLog.d("StatisticsUtil", "MODEL:=" + MODEL);
        return MODEL;
    }

    /**
     * 获取网络信息.
     * @param context
     *            context.
     * @return 网络信息.
     */
    public static String getNetWork(Context context) {
        // Stays empty for a connected type other than WIFI or MOBILE; the literal "null" is
        // returned when nothing is connected or no ConnectivityManager exists.
        String netType = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        if (null != connectivityManager) {
            info = connectivityManager.getActiveNetworkInfo();
        }

        // isConnected excludes a network that is present but still connecting, which falls to the
        // "null" branch.
        if (info != null && info.isConnected()) {
            String connectName = info.getTypeName();
            if (connectName.equalsIgnoreCase("WIFI")) {
                netType = "WIFI";
            } else if (connectName.equalsIgnoreCase("MOBILE")) {
                // Only mobile connections ask TelephonyManager for a generation label.
                netType = DeviceUtils.isFastMobileNetwork(context);
            }
        } else {
            netType = "null";
        }

        return netType;
    }

    /**
     * 电话号码, 始终返回"-1"
     * @param context
     * @return
     */
    public static String getPhoneNumber(Context context) {
        String phoneNumber = null;
        if (phoneNumber == null || phoneNumber.equals("")) {
            phoneNumber = "-1";
        }

        MelraRiaLog.d("StatisticsUtil", "phoneNumber:=" + phoneNumber);
        return phoneNumber;
    }

    /**
     * 获取运营商信息.
     *
     * @param context
     *            context.
     * @return 运营商信息.
     */
    public static String getProvidersName(Context context) {
        // Returned unchanged when the IMSI cannot be read or its prefix matches none of the
        // branches below.
        String providersName = "";
        String IMSI = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (null != telephonyManager) {
            try {
                // Throws SecurityException without the phone-state permission; IMSI then stays
                // null.
                IMSI = telephonyManager.getSubscriberId();
            } catch (SecurityException e) {
                MelraRiaLog.e(sLogTag, "telephonyManager.getSubscriberId SecurityException");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (null != IMSI) {
            System.out.println(IMSI);
            // Branches compare the first five digits against fixed prefixes and the first match
            // wins, e.g. an IMSI beginning 46005 takes the third branch.
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
                providersName = "chinaMobile";
            } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
                providersName = "chinaUnicom";
            } else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")) {
                providersName = "chinaTelecom";
            } else if (IMSI.startsWith("46020")) {
                providersName = "chinaTietong";
            }
        }

        return providersName;
    }

    /**
     * 获取操作系统版本号.
     *
     * @return 操作系统版本号.
     */
    public static String getSDKVer() {
        // The user-visible release string, not the numeric API level.
        return Build.VERSION.RELEASE;
    }

    public static String getUUID(Context context) {
        // A new random value on every call, so it does not stay the same for a device; two
        // nextLong calls supply the 128 bits, upper-cased in standard UUID layout.
        String guid = new UUID(new Random().nextLong(), new Random().nextLong()).toString().toUpperCase();
        MelraRiaLog.d("StatisticsUtil", "guid:=" + guid);
        return guid;
    }



    /**
     * 判断当前是否使用的是 2G, 3G, 4G 网络.
     *
     * @param context
     *            context.
     * @return 2G,3G,4G,null, other.
     */
    private static String isFastMobileNetwork(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager == null) {
            // The string "null" is returned, not a null reference, matching getNetWork's
            // no-connection value.
            return "null";
        }

        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            // Unknown
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            // Any type not listed above, including newer ones such as NR, returns "other".
            default:
                return "other";
        }
    }

    /**
     * 判断网络是否可用.
     *
     * @param context
     * @return true 可用，false 不可用.
     */
    public static boolean isNetworkAvailable(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取网络连接管理的对象
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // A null NetworkInfo means no active network; only the CONNECTED state counts, so
        // CONNECTING returns false.
        if (info != null) {
            if (info.getState() == NetworkInfo.State.CONNECTED) {
                // 判断当前网络是否已经连接
                return true;
            }
        }
        return false;
    }

    /**
     * replaceAll takes a regex, so the pipe is escaped; e.g. "a|b|c" becomes "a#b#c".
     */
    public static String replace(String str) {
        //替换其中的"|"符号为"#"
        return str.replaceAll("\\|", "#");
    }
}
