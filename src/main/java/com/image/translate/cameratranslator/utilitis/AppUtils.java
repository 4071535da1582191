/*
 * Static helpers and shared state for the app's screens. Most settings live in their own
 * SharedPreferences file with one key, and each setter writes that file with apply(), which its
 * getter reads back with a default. The stored user JSON from PreferenceUtils is parsed with Gson
 * into User, and that fills currentUser, packs and offers. submitRating reads currentUser, so
 * loadUser must run first. The remaining helpers build share, mail and store intents, read device
 * and display facts, and hash a package's signing certificate.
 */
package com.image.translate.cameratranslator.utilitis;

import static android.content.Context.INPUT_METHOD_SERVICE;
import static android.content.Context.MODE_PRIVATE;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import app.api.ApiClient;

import com.image.translate.cameratranslator.models.Session;
import com.image.translate.cameratranslator.modelsV2.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.image.translate.cameratranslator.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.android.gms.ads.AdSize;

/**
 * Public static fields hold app-wide mutable state that any screen can read or overwrite, so
 * changes here affect every caller in the process.
 */
public abstract class AppUtils {
    public static String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};
    public static String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean flagC = false;
    public static boolean flagD = false;
    public static boolean flagE = false;
    public static boolean flagF = false;
    public static boolean flagG = false;
    public static boolean flagH = true;
    public static String stringI = "";
    public static String stringJ = "";

    public static String removeAdsPackId = "removeadspack";

    public static int intL = 0;
    public static int intM = 0;

    /**
     * Filled only by loadUser; submitRating dereferences it, so it throws a NullPointerException
     * if loadUser has not run or the stored JSON parsed to null.
     */
    public static User currentUser = null;
    /**
     * Raw lists cached by loadPacks and loadOffers; each call replaces them with the lists of a
     * freshly parsed User.
     */
    public static List packs;
    public static String stringO = null;
    public static long longP = 0;
    public static int intQ = 0;
    public static long longR = 0;
    public static List offers;

    /**
     * The hex strings are kept exactly as written; defaultVisionKey and baseUrl below point at two
     * of them, so changing a blob changes those fields too.
     */
    public static String encryptedBlobU = "1D9D6DE7B6CE69A7F83EC9FD8BEFA707B6B6DC3A3CDBA2B7A771ECC53E1A4C3E420805531B629DEA3676D92867071280";
    public static String encryptedBlobV = "ADEB39FA9900D44382440FD1369FEFAC214022D90EA2C4BA43EE47A85C8F81D30E3D2EB2A127CB1636379456297A9CB31BA69D2632CA7CABFF80F8EB1D632CF8E048C3CB40F13FF115AE2B3434353AE8";
    public static String encryptedBlobW = "FFEA1714FA7359434E3E8974F5F8CCF2DCB7D73FF91C142A87579E897A47851799AB05C0CE6A5C0E17161EE214B5EEEC8B07D05A4E39DA04E66185D4B5954CCC";
    public static String encryptedBlobX = "1418E9AB65E5DA9BF936D5953B0A716BD4ACE6F38A3FDEA46D0B327054744137D0E5709CDFD12EC00BEB0F2723BE369D";
    public static String encryptedBlobY = "2FB304E25662B7C7A353C63950DC47BBD4ACE6F38A3FDEA46D0B327054744137D0E5709CDFD12EC00BEB0F2723BE369D";
    public static String encryptedBlobZ = "FFEA1714FA7359434E3E8974F5F8CCF2DCB7D73FF91C142A87579E897A4785171F9C882129B3A3503BF3C74012C7ED89F7583B10119178552580ED5A750DF75B";
    public static String encryptedBlobA = "BB65701D8B7EE2536BFC8C840DBE21A9B4423E20B7924D94A0A37A9D967DBCA4BF033B7FC88EE08BB4CBC0EFAAA06E58";

    /** Hidden strings (through Security), as the code names them. */
    public static String defaultVisionKey = encryptedBlobU;
    public static String baseUrl = encryptedBlobX;
    /** OCR.space API key: a placeholder, like Config's ad ids. */
    public static String ocrSpaceKey = "YOUR_OCR_SPACE_KEY";

    /** Set by the login: the ad-free session, the tracking session and the Google id token. */
    public static boolean adfreeSessionActive = false;
    public static int sessionId = 0;
    public static int defaultSessionId = 0;
    public static String loginIdToken = null;
    public static boolean hidePacks = false;
    /** Seeds of the X-token-ocr and X-token-server headers. */
    public static long ocrTokenSeed = 0;
    public static long serverTokenSeed = 0;

    /**
     * Pairs with isIntroShown through the "intro_pref" file and "intro" key; apply() writes in the
     * background, so a read right after still sees the new value in memory.
     */
    public static void setIntroShown(Activity activity, Boolean intro) {

        SharedPreferences sharedPref = activity.getSharedPreferences("intro_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("intro", intro);
        editor.apply();

    }

    /**
     * Pairs with isNotificationEnabled, which defaults to true when the key was never written.
     */
    public static void setNotificationEnabled(Context context, boolean enabled) {

        SharedPreferences sharedPref = context.getSharedPreferences("notif_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("NOTIFICATION", enabled);
        editor.apply();

    }

    /**
     * Pairs with getSourceLanguage; setTargetLanguage below uses a separate "target_pref" file, so
     * the two values never overwrite each other.
     */
    public static void setSourceLanguage(Context context, String source) {

        SharedPreferences sharedPref = context.getSharedPreferences("source_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("SOURCE", source);
        editor.apply();

    }

    public static void setTargetLanguage(Context context, String target) {

        SharedPreferences sharedPref = context.getSharedPreferences("target_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("TARGET", target);
        editor.apply();

    }

    /**
     * The two translate intro flags use different files but the same "intro" key, so each flag is
     * tracked on its own.
     */
    public static void setIntroTranslateShown(Activity activity, Boolean intro) {

        SharedPreferences sharedPref = activity.getSharedPreferences("intro_translate_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("intro", intro);
        editor.apply();

    }

    public static void setIntroTranslateV2Shown(Activity activity, Boolean intro) {

        SharedPreferences sharedPref = activity.getSharedPreferences("intro_translatev2_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("intro", intro);
        editor.apply();

    }

    /**
     * Pairs with isVibrateEnabled, which defaults to true.
     */
    public static void setVibrateEnabled(Context context, boolean enabled) {

        SharedPreferences sharedPref = context.getSharedPreferences("vibrate_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("VIBRATE", enabled);
        editor.apply();

    }

    /**
     * ACTION_SENDTO with a mailto URI offers only apps that handle mail. The body carries
     * getDeviceId, which is an empty string while the token flag is unset.
     */
    public static void sendSupportEmail(Activity activity, String email) {

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.fromParts("mailto", email, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Support Request [" + activity.getString(R.string.app_name) + "]");
        intent.putExtra(Intent.EXTRA_TEXT, "Device ID: " + AppUtils.getDeviceId(activity));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.send_email_title)));
    }

    /**
     * Pairs with getCountry, which falls back to "Rs" when nothing was stored.
     */
    public static void setCountry(Activity activity, String country) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("country_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("country", country);
        editor.apply();
    }

    /**
     * Decodes the bundled share image and writes it as a lossless PNG to Share.png in the public
     * Pictures folder. It then shares that file through a FileProvider URI whose authority is the
     * package name plus ".provider". A failed write is only printed, and the intent is still sent
     * with whatever file exists.
     */
    public static void shareApp(Activity activity) {
        Uri uri;
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_image);
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Share.png";
        File file = new File(path);
        try {
            OutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        path = file.getPath();
        // The authority string must match the provider declared in the manifest, or getUriForFile
        // throws IllegalArgumentException.
        uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "Hey i have found this amazing app which uses phone's camera to translate text quickly, " + activity.getString(R.string.share_before_app_name) + " " + activity.getString(R.string.app_name) + " " + activity.getString(R.string.share_after_app_name) + " " + Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/png");
        // Lets the receiving app read the content URI; without this flag it gets a security error
        // when it opens the stream.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "send"));
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        // A null chooser title leaves the system default title in place.
        context.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Tries the market: scheme first. If no app handles it, ActivityNotFoundException falls back
     * to a web URL in a chooser. FLAG_ACTIVITY_NEW_TASK is set on both paths because the context
     * need not be an Activity.
     */
    public static void openInPlayStore(Context context, String appPackageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)), "Open In").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Hashes the raw certificate bytes with SHA-1 and returns 40 lowercase hex characters (20
     * bytes, two characters each) using Guava's base16 encoding. It returns null only if the SHA1
     * algorithm is unavailable.
     */
    private static String signatureSha1(final Signature signature) {
        final byte[] rawCert = signature.toByteArray();

        byte[] sha1 = null;
        try {
            final MessageDigest md5 = MessageDigest.getInstance("SHA1");
            sha1 = md5.digest(rawCert);

            return com.google.common.io.BaseEncoding.base16().lowerCase().encode(sha1);


        } catch (final NoSuchAlgorithmException e) {

        }
        return null;
    }

    /**
     * Vibrates for 50 ms; the platform requires the VIBRATE permission for this call.
     */
    public static void vibrate2(Context context) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
    }

    /**
     * Upper-cases only the first character and leaves the rest as is; null or empty gives "", and
     * "acme" becomes "Acme".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Builds a new SimpleDateFormat on each call because that class is not thread-safe. The
     * epoch-millisecond timestamp is rendered in the device's default time zone as day/month/year.
     */
    public static String formatDate(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date(timestamp);
        return sdf.format(date);
    }

    /**
     * Converts pixels to dp and truncates, so 1080 px at density 2.75 gives 392.7, returned as
     * 392.
     */
    public static int getScreenWidthDp(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return (int) (displayMetrics.widthPixels / displayMetrics.density);
    }

    /**
     * Sizes an anchored adaptive banner for the current orientation to the full screen width in dp
     * from getScreenWidthDp.
     */
    public static AdSize getBannerAdSize(Activity activity) {
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, getScreenWidthDp(activity));
    }

    public static String getCountry(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("country_pref", MODE_PRIVATE);
        return sharedPreferences.getString("country", "Rs");
    }

    /**
     * Avoids repeating the maker when the model already starts with it, compared
     * case-insensitively. Manufacturer "acme" with model "acme X1" gives "Acme X1", and with model
     * "X1" gives "Acme X1" too.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * History is on by default until setHistoryEnabled stores false.
     */
    public static boolean isHistoryEnabled(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("history_pref", MODE_PRIVATE);
        return sharedPref.getBoolean("HISTORY", true);
    }

    public static Boolean isIntroShown(Activity activity) {

        SharedPreferences sharedPref = activity.getSharedPreferences("intro_pref", MODE_PRIVATE);
        return sharedPref.getBoolean("intro", false);

    }

    /**
     * Reads a flag from "open_pref"; it returns false until something stores true under
     * "dontsetagain".
     */
    public static Boolean isDontShowAgain(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("open_pref", MODE_PRIVATE);
        return sharedPref.getBoolean("dontsetagain", false);
    }

    /**
     * Needs at least 16 characters; a shorter string throws StringIndexOutOfBoundsException, and
     * null throws NullPointerException.
     */
    public static String truncateTo16(String myString) {
        return myString.substring(0, 16);
    }

    public static boolean isNotificationEnabled(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("notif_pref", MODE_PRIVATE);
        return sharedPref.getBoolean("NOTIFICATION", true);
    }

    /**
     * Parses the stored user JSON on each call and caches its offers in the static field. If the
     * string parses to null, getOffers throws a NullPointerException.
     */
    public static List<com.image.translate.cameratranslator.modelsV2.Offer> loadOffers(Activity activity) {
        String userString = PreferenceUtils.getUser(activity);
        User user = new com.google.gson.GsonBuilder().create().fromJson(userString, User.class);
        offers = user.getOffers();
        return offers;
    }

    /**
     * Same parsing as loadOffers, but it caches and returns the packs list.
     */
    public static List<com.image.translate.cameratranslator.modelsV2.Pack> loadPacks(Activity activity) {
        String userString = PreferenceUtils.getUser(activity);
        User user = new com.google.gson.GsonBuilder().create().fromJson(userString, User.class);
        packs = user.getPacks();
        return packs;
    }

    /**
     * Returns the stored token only while its flag is set, and otherwise an empty string, never
     * null.
     */
    public static String getDeviceId(Context context) {
        if (PreferenceUtils.getFidFlag(context))
            return PreferenceUtils.getFidToken(context);
        return "";
    }

    /**
     * Uses only the first signature the package reports. It returns null for an unknown package or
     * when no signature is present, and otherwise returns the SHA-1 hex from signatureSha1.
     */
    public static String getPackageSignature(final PackageManager pm, final String packageName) {
        try {
            final PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo == null
                    || packageInfo.signatures == null
                    || packageInfo.signatures.length == 0
                    || packageInfo.signatures[0] == null) {
                return null;
            }
            return signatureSha1(packageInfo.signatures[0]);
        } catch (final PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getSourceLanguage(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences("source_pref", MODE_PRIVATE);
        // Returns "null", the marker the screens check, until a language has been stored, and the
        // target language does the same.
        return sharedPref.getString("SOURCE", "null");

    }

    /**
     * Like the source language, it defaults to the string "null" rather than a null reference.
     */
    public static String getTargetLanguage(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences("target_pref", MODE_PRIVATE);
        return sharedPref.getString("TARGET", "null");

    }

    /**
     * Both translate intro getters default to false, so each intro counts as not shown until its
     * setter stores true.
     */
    public static Boolean isIntroTranslateShown(Activity activity) {

        SharedPreferences sharedPref = activity.getSharedPreferences("intro_translate_pref", MODE_PRIVATE);
        return sharedPref.getBoolean("intro", false);

    }

    public static Boolean isIntroTranslateV2Shown(Activity activity) {

        SharedPreferences sharedPref = activity.getSharedPreferences("intro_translatev2_pref", MODE_PRIVATE);
        return sharedPref.getBoolean("intro", false);

    }

    /**
     * Replaces currentUser with a fresh parse of the stored JSON each call, so later reads see
     * this parse until the next call.
     */
    public static User loadUser(Context context) {
        String userString = PreferenceUtils.getUser(context);
        currentUser = new com.google.gson.GsonBuilder().create().fromJson(userString, User.class);
        return currentUser;
    }

    public static boolean isVibrateEnabled(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("vibrate_pref", MODE_PRIVATE);
        return sharedPref.getBoolean("VIBRATE", true);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to use, so the keyboard is left as it is.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Compares the stored pro time with the current epoch milliseconds; a time equal to now
     * already counts as expired.
     */
    public static boolean isSubscriptionActive(Activity activity) {
        return PreferenceUtils.getProTime(activity) > System.currentTimeMillis();
    }

    /**
     * Maps each letter of the two-letter country code to its regional indicator symbol; a pair of
     * these renders as a flag. For "US", 'U' is 0x55, and 0x55 - 0x41 + 0x1F1E6 = 0x1F1FA. The
     * code needs two upper-case A-Z letters; an empty country throws
     * StringIndexOutOfBoundsException.
     */
    public static String countryFlagEmoji(Locale locale) {
        String country = locale.getCountry();
        int firstLetter = Character.codePointAt(country, 0) - 0x41 + 0x1F1E6;
        int secondLetter = Character.codePointAt(country, 1) - 0x41 + 0x1F1E6;
        return new String(Character.toChars(firstLetter)) + new String(Character.toChars(secondLetter));
    }

    public static void submitRating(String id, int rating) {
        // Sends nothing for a rating of zero or less.
        if (rating > 0) {
            // Queues the request asynchronously, so the method returns before the server answers;
            // it reads currentUser, which loadUser must set first.
            Call<Session> call = ApiClient.getApiService().addTrackingLog(currentUser.getId(), rating, id);
            call.enqueue(new Callback<Session>() {
                @Override
                public void onResponse(Call<Session> call, Response<Session> response) {
                    if (response.isSuccessful()) {
                        Session apiResponse = response.body();
                    }
                }

                @Override
                public void onFailure(Call<Session> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Writes the flag that isHistoryEnabled reads; that getter returns true until false is stored
     * here.
     */
    public static void setHistoryEnabled(Context context, boolean b) {
        SharedPreferences sharedPref = context.getSharedPreferences("history_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("HISTORY", b);
        editor.apply();
    }
}
