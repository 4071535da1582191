/*
 * Static read and write helpers over SharedPreferences that give each stored value its own private
 * preferences file (mode 0) and key. Getters return a fixed default when nothing has been stored:
 * 0 for numbers, an empty string for text, true for the instant and camera flags and false for the
 * other flags. Writers use apply, so later reads in this process see the change at once while the
 * disk write finishes in the background. The counters update by reading the current value and
 * writing the sum back.
 */
package com.image.translate.cameratranslator.utilitis;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Has only static members, and nothing here creates an instance.
 */
public abstract class PreferenceUtils {
    /**
     * The counter in counter_pref is set outright by setCounter, unlike the adding counters below.
     */
    public static int getCounter(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("counter_pref", 0);
        return sharedPreferences.getInt("counter", 0);
    }

    public static void setCounter(Activity activity, int counter) {
        SharedPreferences.Editor edit = activity.getSharedPreferences("counter_pref", 0).edit();
        edit.putInt("counter", counter);
        edit.apply();
    }

    /**
     * Adds exactly one to the stored value, so the first call on a fresh install stores 1.
     */
    public static void incrementAdFreeCount(Activity activity) {
        int adFreeCount = getAdFreeCount(activity) + 1;
        SharedPreferences.Editor edit = activity.getSharedPreferences("adfree_count_pref", 0).edit();
        edit.putInt("adfree_count", adFreeCount);
        edit.apply();
    }

    public static int getAdFreeCount(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("adfree_count_pref", 0);
        return sharedPreferences.getInt("adfree_count", 0);
    }

    public static int getAutoCount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("auto_count", 0);
        return sharedPreferences.getInt("count", 0);
    }

    /**
     * Overwrites the auto count outright, and no helper increments it.
     */
    public static void setAutoCount(Context context, int i10) {
        SharedPreferences.Editor edit = context.getSharedPreferences("auto_count", 0).edit();
        edit.putInt("count", i10);
        edit.apply();
    }

    /**
     * Screen metrics each get a separate file: density as a float, height and width as ints.
     */
    public static void setDensity(Context context, float density) {
        SharedPreferences.Editor edit = context.getSharedPreferences("density_pref", 0).edit();
        edit.putFloat("density", density);
        edit.apply();
    }

    public static void setHeight(Context context, int height) {
        SharedPreferences.Editor edit = context.getSharedPreferences("height_pref", 0).edit();
        edit.putInt("height", height);
        edit.apply();
    }

    public static void saveWidth(Context context, int width) {
        SharedPreferences.Editor edit = context.getSharedPreferences("width_pref", 0).edit();
        edit.putInt("width", width);
        edit.apply();
    }

    public static void addAdCount(Activity activity, int amount) {
        // The amount is added to the stored total, for example 3 stored plus amount = 2 stores 5.
        // A negative amount lowers it, and a sum past Integer.MAX_VALUE wraps to a negative number.
        int adCount = getAdCount(activity) + amount;
        SharedPreferences.Editor edit = activity.getSharedPreferences("ad_count_pref", 0).edit();
        edit.putInt("ad_count", adCount);
        edit.apply();
    }

    /**
     * Read by BillingManager, together with getScanCount, for the analytics event after a
     * successful purchase.
     */
    public static int getAdCount(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("ad_count_pref", 0);
        return sharedPreferences.getInt("ad_count", 0);
    }

    public static void addScanCount(Activity activity, int amount) {
        // Same rule as addAdCount: the stored total grows by amount, starting from 0 when unset.
        int scanCount = getScanCount(activity) + amount;
        SharedPreferences.Editor edit = activity.getSharedPreferences("scan_count_pref", 0).edit();
        edit.putInt("scan_count", scanCount);
        edit.apply();
    }

    public static int getScanCount(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("scan_count_pref", 0);
        return sharedPreferences.getInt("scan_count", 0);
    }

    public static void setFidToken(Context context, String str) {
        SharedPreferences.Editor edit = context.getSharedPreferences("fid_token_pref", 0).edit();
        edit.putString("fid_token", str);
        edit.apply();
    }

    /**
     * Returns an empty string, not null, when no token was stored.
     */
    public static String getFidToken(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("fid_token_pref", 0);
        return sharedPreferences.getString("fid_token", "");
    }

    /**
     * The primitive read is boxed into a Long, so a missing entry gives 0, not null.
     */
    public static Long getProTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("pro_time_pref", 0);
        return sharedPreferences.getLong("time", 0L);
    }

    public static void saveProTime(Context context, long j10) {
        SharedPreferences.Editor edit = context.getSharedPreferences("pro_time_pref", 0).edit();
        edit.putLong("time", j10);
        edit.apply();
    }

    /**
     * Holds the user as JSON text. BillingManager.loginUser writes it with Gson after a purchase.
     */
    public static void saveUser(Activity activity, String str) {
        SharedPreferences.Editor edit = activity.getSharedPreferences("user_pref", 0).edit();
        edit.putString("user", str);
        edit.apply();
    }

    /**
     * Takes a Context while saveUser takes an Activity, and both reach the same user_pref file.
     */
    public static String getUser(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_pref", 0);
        return sharedPreferences.getString("user", "");
    }

    public static void setIdToken(Context context, String str) {
        SharedPreferences.Editor edit = context.getSharedPreferences("token_pref", 0).edit();
        edit.putString("token", str);
        edit.apply();
    }

    /**
     * Reads the token stored by setIdToken and falls back to an empty string.
     */
    public static String getIdToken(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("token_pref", 0);
        new StringBuilder().append("getIDToken: " + sharedPreferences.getString("token", ""));
        return sharedPreferences.getString("token", "");
    }

    public static void setInstantFlag(Context context, boolean flag) {
        SharedPreferences.Editor edit = context.getSharedPreferences("instant_pref", 0).edit();
        edit.putBoolean("INSTANT", flag);
        edit.apply();
    }

    /**
     * Defaults to true, so the flag reads as on until false is stored. The camera flag below
     * behaves the same.
     */
    public static boolean getInstantFlag(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("instant_pref", 0);
        return sharedPreferences.getBoolean("INSTANT", true);
    }

    public static void setCameraFlag(Context context, boolean flag) {
        SharedPreferences.Editor edit = context.getSharedPreferences("camera_pref", 0).edit();
        edit.putBoolean("CAMERA", flag);
        edit.apply();
    }

    public static boolean getCameraFlag(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("camera_pref", 0);
        return sharedPreferences.getBoolean("CAMERA", true);
    }

    public static boolean getStFlag(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("st_pref", 0);
        return sharedPreferences.getBoolean("st", false);
    }

    public static void saveStFlag(Context context, boolean flag) {
        SharedPreferences.Editor edit = context.getSharedPreferences("st_pref", 0).edit();
        edit.putBoolean("st", flag);
        edit.apply();
    }

    public static boolean getFtFlag(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ft_pref", 0);
        return sharedPreferences.getBoolean("ft", false);
    }

    public static void setFtFlag(Context context, boolean flag) {
        SharedPreferences.Editor edit = context.getSharedPreferences("ft_pref", 0).edit();
        edit.putBoolean("ft", flag);
        edit.apply();
    }


    /**
     * The FID flag lives in fid_pref, apart from the token in fid_token_pref, so each can change
     * without the other.
     */
    public static boolean getFidFlag(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("fid_pref", 0);
        return sharedPreferences.getBoolean("FID", false);
    }

    public static void setFidFlag(Context context, boolean flag) {
        SharedPreferences.Editor edit = context.getSharedPreferences("fid_pref", 0).edit();
        edit.putBoolean("FID", flag);
        edit.apply();
    }

}
