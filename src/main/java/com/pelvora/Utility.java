package com.pelvora;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class Utility {
    /**
     * Used as the tag only by the CheckMailAddress log lines.
     */
    static String Tag = "debug:Utility";
    // 演出用ポーズ時間
    public static String onPauseYear = "2000";
    /**
     * The defaults spell 2000/01/01 00:00:00, which a resume compares against when no pause has
     * been recorded yet.
     */
    public static String onPauseMonth = "01";
    public static String onPauseDay = "01";
    public static String onPauseHour = "00";
    public static String onPauseMinute = "00";
    public static String onPauseSecond = "00";
    /**
     * The millisecond fields start null and are filled on pause or resume, but getTimeDiff never
     * reads them because it works to whole seconds.
     */
    public static String onPauseMs;
    public static String onResumeYear = "2000";
    public static String onResumeMonth = "01";
    public static String onResumeDay = "01";
    public static String onResumeHour = "00";
    public static String onResumeMinute = "00";
    public static String onResumeSecond = "00";
    public static String onResumeMs;
    /**
     * A value of -1 means no check is pending. setOnPauseTime sets it to a threshold in seconds,
     * and setOnResumeTime resets it to -1 once the threshold is exceeded.
     */
    public static long interval = -1;
    public static Userinfo userInfo;

    /**
     * ログ出力処理
     */
    public static void logDebug(String mDebugTag, String str){
        // Nothing is written unless the flag is true at the moment of the call.
        if (TobeSplash.mDebugLog) {
            Log.d(mDebugTag , str);
        }
    }

    /**
     * Applicationバージョンコードを返す.
     * @param context
     * @return versionCode バージョンコード
     */
    public static int getVersionCode(Context context){
        PackageManager packageManager = context.getPackageManager();
        // Stays 0 if the package lookup throws, so callers get 0 instead of an exception.
        int versionCode = 0;
        PackageInfo packageInfo;

        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    /**
     * Applicationバージョンを返す.
     * @param context
     * @return versionName バージョン
     */
    public static String getVersionName(Context context){
        PackageManager packageManager = context.getPackageManager();
        // Stays "" if the lookup throws.
        String versionName = "";
        PackageInfo packageInfo;

        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
    /**
     * Application名を返す.
     * @param context
     * @return appName Application名
     */
    public static String getAppName(Context context){
        PackageManager packageManager = context.getPackageManager();
        String appName = "";
        PackageInfo packageInfo;

        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // The display label from the manifest (applicationInfo.name is the Application class).
            appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 小数点以下二桁に変換し、Stringに変換.
     * @param d 変換するデータ
     * @return 上記小数点以下
     */
    public static String stringDigit2(double d){
        // The method only pads and never rounds or cuts. For example, 1.5 gives "1.5", which has
        // one fractional digit, so it becomes "1.50". The value 2.0 becomes "2.00", and 1.234 is
        // returned unchanged.
        String str = Double.toString(d);
        final String[] s = str.split("\\.");
        if (s.length == 2) {
             if(s[1].length() == 1){
                 str = str + "0";
             }
        } else {
            // Reached when the text from Double.toString does not split into exactly two parts at
            // a dot.
            str = str + ".00";
        }
        return str;
    }

    /**
     * Process-wide bitmap store keyed by Integer. Every member is static, so all callers share one
     * map.
     */
    static class ImageCache {
        private static HashMap<Integer, Bitmap> cache = new HashMap<Integer, Bitmap>();
        
        public static Bitmap getImage(Integer key) {
            // A missing key and a key stored with a null bitmap both return null.
            if (cache.containsKey(key)) {
                return cache.get(key);
            } else {
                return null;
            }
        }
        
        public static void setImage(Integer key, Bitmap image) {
            cache.put(key, image);
        }

        public static void clearCache() {
            Log.d("debug:Utility:ImageCache", "キャッシュクリア");
            cache = null;
            // Swapping in a new map drops every cached reference at once, while callers that
            // already hold a bitmap keep it.
            cache = new HashMap<Integer, Bitmap>();
        }
    }

    public static float getDisplayScale(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics d = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(d);
        // scaledDensity is the display density multiplied by the user font scale. For example, a
        // 320 dpi screen at the default font size gives 2.0.
        return d.scaledDensity;
    }
    
    /**
     * 景品ファイル取得.
     * @param prize_id プライズID
     * @param type 読み込むファイル種別 0：グリッド 1：詳細
     */
    public static InputStream getPrizePhoto(int prize_id, int type) {
        String photoUrl;
        // Type 0 selects the grid image path, and any other value, not only 1, selects the detail
        // path.
        if (type == 0) {
            photoUrl ="http://photos.example/photo/prize_98/" + prize_id + "_1.jpg";            
        } else {
            photoUrl ="http://photos.example/photo/prize_pc/" + prize_id + "_1.jpg";
        }
        InputStream is = null;
        try {
            // URL.getContent connects on the calling thread and blocks until the content arrives,
            // and the cast assumes that content is an InputStream. On a malformed URL or an I/O
            // error the method returns null; on success the caller must close the stream.
            URL url = new URL(photoUrl);
            is = (InputStream)url.getContent();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }
    
    /**
     * 
     * @return true 接続中 false 未接続
     */
    public static boolean isConnected(Context context) {
    	ConnectivityManager cm =
    		    (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    		NetworkInfo ni = cm.getActiveNetworkInfo();
    		// With no active network, getActiveNetworkInfo gives null, which is reported as not
    		// connected.
    		if (ni != null) {
    		    return cm.getActiveNetworkInfo().isConnected();
    		}
        
        return false;
    }

    public static boolean CheckMailAddress(String mail) {
        logDebug(Tag, "CheckMailAddress mail=" + mail);
        // String.matches needs the whole string to match. The local part is one or more
        // dot-separated runs of the allowed characters, followed by @, then either the same kind
        // of dotted runs or a bracketed literal. A null mail argument throws NullPointerException
        // here.
        if (mail.matches("^(?:[a-zA-Z0-9_!#\\$\\%&'*+/=?\\^`{}~|\\-]+(?:\\.[a-zA-Z0-9_!#\\$\\%&'*+/=?\\^`{}~|\\-]+)*)\\@(?:[a-zA-Z0-9_!#\\$\\%&'*+/=?\\^`{}~|\\-]+(?:\\.[a-zA-Z0-9_!#\\$\\%&'*+/=?\\^`{}~|\\-]+)*|\\[(?:\\\\\\S|[\\x21-\\x5a\\x5e-\\x7e])*\\])")) {
            logDebug(Tag, "CheckMailAddress true");
            return true;
        } else {
            logDebug(Tag, "CheckMailAddress false");
            return false;
        }        
    }

    /**
     * 一桁の数字を0付きにする
     * @param date
     * @return
     */
    public static String setDigitStr(int date) {
        String afterDate;        
        // Values below 10 get a leading zero, so 5 gives "05". Wider values pass through, so 12
        // gives "12" and 123 gives "123".
        if (date < 10) {
            afterDate = "0" + String.valueOf(date);
        } else {
            afterDate = String.valueOf(date);
        }
        return afterDate;
        
    }
    /**
     * 演出用現在時間セット
     */
    public static void setOnPauseTime(long time) {
        // The threshold is in seconds because setOnResumeTime compares it with the whole-second
        // difference from getTimeDiff.
        interval = time;
        Calendar calendar = Calendar.getInstance();
        onPauseYear = setDigitStr(calendar.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so 1 is added to get months 01 to 12, which the MM pattern
        // in getTimeDiff expects.
        onPauseMonth = setDigitStr(calendar.get(Calendar.MONTH) + 1);
        onPauseDay = setDigitStr(calendar.get(Calendar.DAY_OF_MONTH));
        onPauseHour = setDigitStr(calendar.get(Calendar.HOUR_OF_DAY));
        onPauseMinute = setDigitStr(calendar.get(Calendar.MINUTE));
        onPauseSecond = setDigitStr(calendar.get(Calendar.SECOND));
        onPauseMs = setDigitStr(calendar.get(Calendar.MILLISECOND));
        Log.v("debug:TobeUtility:time", onPauseYear + "/" + onPauseMonth + "/" + onPauseDay + "/" + " " + onPauseHour + ":" + onPauseMinute + ":" + onPauseSecond); 
        Log.d("debug:TobeUtility:time:", "onPause");

    }
    /**
     * 演出用再開現在時間セットし、ポーズ間の時間差分を返す
     */
    public static int setOnResumeTime () {
        // 差分は秒単位で取る
        Calendar calendar = Calendar.getInstance();
        onResumeYear = setDigitStr(calendar.get(Calendar.YEAR));
        onResumeMonth = setDigitStr(calendar.get(Calendar.MONTH) + 1);
        onResumeDay = setDigitStr(calendar.get(Calendar.DAY_OF_MONTH));
        onResumeHour = setDigitStr(calendar.get(Calendar.HOUR_OF_DAY));
        onResumeMinute = setDigitStr(calendar.get(Calendar.MINUTE));
        onResumeSecond = setDigitStr(calendar.get(Calendar.SECOND));
        onResumeMs = setDigitStr(calendar.get(Calendar.MILLISECOND));
        // Resume time is passed as the later pair and pause time as the earlier pair, so the
        // difference is positive when the resume comes after the pause.
        long diff = getTimeDiff(onResumeYear + "/" + onResumeMonth + "/" + onResumeDay, onResumeHour + ":" + onResumeMinute + ":" + onResumeSecond, 
                onPauseYear + "/" + onPauseMonth + "/" + onPauseDay, onPauseHour + ":" + onPauseMinute + ":" + onPauseSecond);
        Log.v("debug:TobeUtility:time", onResumeYear + "/" + onResumeMonth + "/" + onResumeDay + "/" + " " + onResumeHour + ":" + onResumeMinute + ":" + onResumeSecond);
        Log.d("debug:TobeUtility:time:diff", String.valueOf(diff));
        // The difference is computed and logged even when no pause threshold is pending, but in
        // that case the method returns -1 before any comparison.
        if (interval == -1) {
            return -1;
        }
        // The test is strictly greater. For example, with a pause at 10:00:00 and an interval of
        // 30, a resume at 10:00:45 gives 45 and returns 1, then clears interval. A resume at
        // 10:00:30 gives 30 and returns 0, and interval is kept.
        if (diff > interval) {
            Log.d("debug:TobeUtility:time:", "larger");
            interval = -1;
            return 1;
        } else {
            Log.d("debug:TobeUtility:time:", "less");
            return 0;
        }
    }
    
    /**
     * 2つの日時の差分を秒単位で返す
     * @param strDate2 比較日（After）日付
     * @param Time2 比較時間
     * @param strDate1 比較日(Before)日付
     * @param Time1 比較時間
     * @return after - before の秒数 解析失敗時は0
     */
    public static long getTimeDiff(String strDate2, String Time2, String strDate1, String Time1){
        Log.d("debug:TobeUtility:strDate1:", strDate1);
        Log.d("debug:TobeUtility:strDate2:", strDate2);
        Log.d("debug:TobeUtility:strTime1:", Time1);
        Log.d("debug:TobeUtility:strTime2:", Time2);
        // Joins each date and time with a single space to form text in the "yyyy/MM/dd HH:mm:ss"
        // shape that the formatter below parses.
        strDate1 = strDate1 + " " + Time1;
        strDate2 = strDate2 + " " + Time2;
        Log.d("debug:TobeUtility:strDate1:", strDate1);
        Log.d("debug:TobeUtility:strDate2:", strDate2);
        Date dtday1,dtday2;
        long sec = 0;
        // The formatter parses in the default time zone and locale. Both strings must follow this
        // pattern, or parse throws.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            dtday1 = formatter.parse(strDate1);
            dtday2 = formatter.parse(strDate2);
            long lngtime1 = dtday1.getTime();
            long lngtime2 = dtday2.getTime();
            // Integer division truncates toward zero, so 1999 ms gives 1 second. The result is
            // negative when the "after" time is earlier.
            sec = (lngtime2 - lngtime1) / 1000;
            Log.d("debug:TobeUtility:time:lngtime2",String.valueOf(lngtime2));
            Log.d("debug:TobeUtility:time:lngtime1",String.valueOf(lngtime1));
            return sec;
        }
        catch(ParseException e) {
            // SimpleDateFormat.parse throws java.text.ParseException, which the general Exception
            // branch below handles. Either branch returns 0 because sec is still at its initial
            // value.
            Log.d("debug:TobeUtility:time:", "ParseException");
            return sec;
            
        }catch(Exception e){
            Log.d("debug:TobeUtility:time:", "Exception");
            return sec;
        }
    }
}
