/*
 * Client for a redemption-code service, with all state held in static fields. initSDK reads GameID
 * and ChannelID from the GalrovelConfig.xml asset, checks the network, then fetches an init flag
 * with a blocking HTTP GET and reports it through onCompleteInit. getConvert sends a signed JSON
 * redemption request through WebTaskHandler and reports through onComplete. Both reuse the same
 * static ids and callback, so initSDK must have loaded the ids before getConvert, or getConvert
 * reports -1.
 */
package com.galrovel.convertsdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.Xml;

import com.elralix.android.e7appsdk.utils.JSONBuilder;
import com.elralix.android.e7appsdk.utils.MapBuilder;
import com.elralix.android.e7appsdk.utils.PhoneInfoHandler;
import com.elralix.android.e7appsdk.utils.WebParamsMapBuilder;
import com.elralix.android.e7appsdk.utils.WebTask;
import com.elralix.android.e7appsdk.utils.WebTaskHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

public class ConvertSDK {
    public static final String ServerAddr = "http://popstar.vendor.example/cdkey3/api_android_open.php";
    public static final String Encoding = "utf-8";
    public static ConvertSDK instance;
    
    /**
     * Filled by convertpullxml; left empty, they make initSDK report 0 and getConvert report -1.
     */
    public static String gameID = "";
    public static String channelID = "";
    public static String url;
    public static Boolean show = false;
    /**
     * Each initSDK or getConvert call replaces it, so results go to the most recently passed
     * callback.
     */
    public static ConvertCallBack convertcallback;
    /**
     * Milliseconds; applied only as the connect timeout in getServerBillingData, so reading uses
     * the connection's default.
     */
    public static int TimeOut = 3000;                       //连接超时时间
    public static String versionName                        //版本号
            = "";
    
    /**
     * All members are static, so the instance itself carries no state.
     */
    public static ConvertSDK Initialize() {
        if (instance == null) {
            instance = new ConvertSDK();
        }
        return instance;
    }
    
    /**
     * 初始化
     */
    public static void initSDK(final Activity activity, ConvertCallBack convertcallback) {
        ConvertSDK.convertcallback = convertcallback;
        // A missing or malformed config is printed and swallowed, leaving the ids unchanged (empty
        // on first use), which leads to onCompleteInit(0) below.
        try (InputStream in = activity.getAssets().open("GalrovelConfig.xml")) {//读取配置文件
            convertpullxml(in);
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ConnectivityManager cManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cManager.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            convertcallback.onCompleteInit(0);
        } else {
            if (gameID.equals("") || channelID.equals(""))                      //判断配置文件参数是否为空
            {
                convertcallback.onCompleteInit(0);
            } else {
                getConvertInit(activity);                   //初始化
            }
            
        }
    }
    
    public static void getConvertInit(Activity activity) {
        //构建请求路径
        String reply = getServerBillingData(ServerAddr + "?gameid=" + gameID + "&channelid=" + channelID + "&ver=" + getAppVersionName(activity), Encoding);
        // Failure paths already report 0 inside getServerBillingData and return null, so exactly
        // one onCompleteInit call results either way.
        if (reply != null) {
            convertcallback.onCompleteInit(parseFlag(reply));
        }
    }
    
    /**
     * server返回的数字，不是数字时为0
     */
    private static int parseFlag(String text) {
        try {
            // E.g. "1" gives 1, while "ok", " 1" or null give 0.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }
    
    /**
     * 获取server返回值
     */
    private static String getServerBillingData(String url, String encoding) {
        StringBuffer sb = new StringBuffer();
        String result = null;
        HttpURLConnection urlConn = null;
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            URL httpUrl = new URL(url);
            urlConn = (HttpURLConnection) httpUrl.openConnection();
            urlConn.setConnectTimeout(TimeOut);
            int responseCode = urlConn.getResponseCode();
            // Only HTTP 200 yields a body; any other code reports 0 and leaves the result null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = urlConn.getInputStream();
                inputStreamReader = new InputStreamReader(inputStream, encoding);
                bufferedReader = new BufferedReader(inputStreamReader);
                String str = null;
                // Lines are joined without separators, so a body "1\n" becomes "1".
                while ((str = bufferedReader.readLine()) != null) {
                    sb.append(str);
                }
                result = sb.toString();
            } else {
                convertcallback.onCompleteInit(0);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.e("ConvertSDK", "getServerBillingData1:" + e.getMessage());
            convertcallback.onCompleteInit(0);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("ConvertSDK", "getServerBillingData2:" + e.getMessage());
            convertcallback.onCompleteInit(0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ConvertSDK", "getServerBillingData3:" + e.getMessage());
            convertcallback.onCompleteInit(0);
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
        
    }
    
    /**
     * 开启兑换
     *
     * @param activity      调用兑换的Activity
     * @param CKey          兑换码
     * @param convertcallback        回调方法
     */
    
    public static void getConvert(final Activity activity, String CKey, ConvertCallBack convertcallback) {
        
        //引用传递用户自定义的回调函数
        ConvertSDK.convertcallback = convertcallback;
        //建立网络连接，如果没有打开网络，则无法进行兑换。
        ConnectivityManager cManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cManager.getActiveNetworkInfo();
        // -1 means no usable network or missing ids; no request is sent in that case.
        if (info == null || !info.isAvailable()) {
            convertcallback.onComplete(-1);
        } else {
            if (gameID.equals("") || channelID.equals(""))                      //判断配置文件参数是否为空
            {
                convertcallback.onComplete(-1);
            } else {
                convert(activity, CKey);                   //兑换
            }
            
        }
        
    }
    
    /**
     * 网络请求
     */
    
    private static void convert(final Activity activity, String CKey) {
        
        //本地时间戳毫秒
        long ts = System.currentTimeMillis();
        //获取手机IMEI
        String IMEI = PhoneInfoHandler.getIMEI(activity);
        //MD5
        String sign = new StringBuilder().append(gameID).append(channelID).append(IMEI).append(CKey).append("YOUR_CONVERT_SIGN_KEY").toString();
        // The signed text is gameID, channelID, IMEI, code and a fixed suffix joined with no
        // separators, hashed by the lowercase MD5 helper.
        sign = ConvertEncrypter.doMD5EncodeWithLowercase(sign);
        WebTaskHandler webtaskhandler = new WebTaskHandler(activity, new WebTask() {
            @Override
            public void doTask(String result, String exception) {
                if (result == null) // 1.发生异常，或2.请求网址错误
                {
                    // Only this null-result path is posted to the UI thread; the other branches
                    // call the callback on whatever thread runs doTask.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            convertcallback.onComplete(0);
                        }
                    });
                } else {
                    if (result.equals("-1")) {
                        convertcallback.onComplete(-1);
                    } else if (result.equals("0")) {
                        convertcallback.onComplete(0);
                    } else {
                        // Any other text goes through parseFlag, so a non-numeric reply also
                        // reports 0.
                        convertcallback.onComplete(parseFlag(result));
                    }
                }
            }
        }, true, false, null, -1, false, false);
        // The body is JSON of the form {"data": {...}, "sign": sign}, with ts sent as epoch
        // milliseconds in string form.
        webtaskhandler.execute(WebParamsMapBuilder.buildParams
                (
                        "http://popstar.vendor.example/cdkey3/cdkey3/cdkey3in.php",
                        JSONBuilder.buildJSON
                                (
                                        MapBuilder.buildMap(new String[]{"data", "sign"},
                                                new Object[]{
                                                        MapBuilder.buildMap(new String[]{"gameID", "channelID", "device", "devicetype", "versionID", "cdkey", "ts"},
                                                                new String[]{gameID, channelID, IMEI, "android", getAppVersionName(activity), CKey, String.valueOf(ts)}),
                                                        sign
                                                }
                                        )
                                ).toString()
                )
        );
    }
    
    /**
     * 内部类
     */
    
    public abstract static class ConvertCallBack {
        /**
         * Receives the redemption result: -1 for no network or missing ids, otherwise the parsed
         * server reply.
         */
        public abstract void onComplete(int flag);
        
        /**
         * Receives the init flag, 0 for any failure or non-numeric reply.
         */
        public abstract void onCompleteInit(int flag);
    }
    
    /**
     * XML文件各个参数赋值
     */
    public static void convertpullxml(InputStream inputStream) throws Exception {
        // 创建XmlPullParser对象
        XmlPullParser parser = Xml.newPullParser();
        // 设置解析的编码格式
        parser.setInput(inputStream, "UTF-8");
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("GameID")) {
                        // Advancing one event reads the element's text; for an empty element the
                        // next event is the end tag, whose text is null, so the field keeps its
                        // value. Repeated tags overwrite, so the last one wins.
                        parser.next();
                        if (parser.getText() != null) {
                            gameID = parser.getText();
                        }
                    } else if (parser.getName().equals("ChannelID")) {
                        parser.next();
                        if (parser.getText() != null) {
                            channelID = parser.getText();
                        }
                    }
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
    }
    
    /**
     * 得到应用程序的版本名称
     */
    public static String getAppVersionName(Activity activity) {
        try {
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    activity.getPackageName(), 0);
            // Also caches the name in the static field; if the lookup throws, the previously
            // cached value (initially empty) is returned.
            versionName = packageInfo.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }
    
}
