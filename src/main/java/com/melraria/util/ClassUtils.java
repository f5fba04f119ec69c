/*
 * Creates objects by reflection from a fully qualified class name, using either a no-argument
 * constructor or a constructor declared with exactly one Activity parameter. Any Exception along
 * the way is logged and turns into a null return, so callers must check for null.
 */
package com.melraria.util;

import android.app.Activity;

import java.lang.reflect.Constructor;

public class ClassUtils {
    private static final String sLogTag = ClassUtils.class.getName();

    /**
     * 创建类实例.
     * 
     * @param name
     *            包名+类名, 例如: com.packagename.classname.
     * @return 返回该类实例.
     */
    public static Object newInstance(String name) {
        Object object = null;

        try {
            Class<?> c = Class.forName(name);
            object = c.newInstance();

        } catch (Exception e) {
            MelraRiaLog.d(sLogTag, name + "." + e.getMessage());
            e.printStackTrace();

        }

        return object;
    }

    /**
     * 创建类实例.
     * 
     * @param name
     *            包名+类名, 例如: com.packagename.classname.
     * @param activity
     *            activity
     * @return 返回该类实例.
     */
    public static Object newInstance(String name, Activity activity) {
        Object object = null;

        try {
            Class<?> c = Class.forName(name);
            // The parameter type must be exactly Activity; a constructor taking a subclass is not
            // found.
            Constructor<?> constructor = c.getDeclaredConstructor(Activity.class);
            object = constructor.newInstance(activity);

        } catch (Exception e) {
            MelraRiaLog.d(sLogTag, name + "." + e.getMessage());
            e.printStackTrace();

        }

        return object;
    }

}
