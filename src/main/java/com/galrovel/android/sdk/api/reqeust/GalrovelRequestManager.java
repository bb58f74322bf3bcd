/*
 * Coordinates ad delivery for one activity through a lazily created singleton that listens for
 * connectivity changes. prepardWork checks the network and starts a DataPreparer, and
 * requestAdConfig sends a signed parameter map through RequestTask. The package-private helpers
 * (createAdvImpl, requestAdConfig, the timer and retry methods) are called by the callback and
 * listener classes, which all receive this manager. The banner and interstitial layers share one
 * AdvListenerAdapter. The two CountDownTimers and the hiddenByTimer and bannerClosed flags
 * together decide whether the caller's banner layout is visible. onDestroy undoes all of this and
 * clears the singleton.
 */
package com.galrovel.android.sdk.api.reqeust;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.galrovel.android.sdk.api.reqeust.layer.AdBaseLayer;
import com.galrovel.android.sdk.api.reqeust.layer.AdLayer;
import com.galrovel.android.sdk.api.reqeust.layer.InterstitialLayer;
import com.galrovel.android.sdk.api.reqeust.layer.model.AdConfig;
import com.galrovel.android.sdk.api.reqeust.util.DataPreparer;
import com.galrovel.android.sdk.api.reqeust.util.DebugLog;
import com.galrovel.android.sdk.api.reqeust.util.RequestTask;
import com.galrovel.android.sdk.api.reqeust.util.SignUtils;
import com.galrovel.android.sdk.api.reqeust.control.DeviceInfo;
import com.galrovel.android.sdk.api.reqeust.control.NetworkReceiver;
import com.galrovel.android.sdk.api.reqeust.listener.GalrovelAdvListener;
import com.galrovel.android.sdk.api.reqeust.listener.GalrovelResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 广告分发api
 */
public class GalrovelRequestManager {

    /**
     * Cleared in onDestroy, so a later getManager call creates a new manager and registers a new
     * receiver.
     */
    private static GalrovelRequestManager instance;

    /** 延迟加载广告，和显示时间 */
    CountDownTimer longTimer, showTimer;
    boolean requestFinished = false;
    /** 请求参数：失败重试间隔，延迟时间，显示时间（秒） */
    int failedRetryTime = 10, longDelay, showDelay;
    /** 横幅初始化完毕 */
    private boolean bannerPrepared = false;
    /**
     * Set when the caller closes the banner; startLongTimer will not reshow the layout while it is
     * set, and showBanner clears it.
     */
    boolean bannerClosed;
    Activity activity;
    private NetworkReceiver netReceiver;
    Context context;
    /** 处理广告延迟请求，广告显示 */
    Handler handler = new MessageHandler(this);
    private DataPreparer prepareLoader;
    AdLayer adLayer;
    /**
     * True while the show timer keeps the banner hidden; showBanner will not make the layout
     * visible while it is set, and startLongTimer clears it.
     */
    boolean hiddenByTimer;
    InterstitialLayer interstitialLayer;
    public static final int LOG_MODE_DEBUG = 291, LOG_MODE_PRODUCT = 292;
    GalrovelResultListener resultListener;
    GalrovelAdvListener advListener;
    ViewGroup bannerLayout;
    RequestTask requestTask;

    /** 获得manager */
    public static GalrovelRequestManager getManager(Activity activity) {
        // Only the first call's activity is kept; later calls return the existing instance and
        // ignore their argument until onDestroy clears it.
        if (instance == null) {
            instance = new GalrovelRequestManager(activity);
        }
        return instance;
    }

    /** 保存活动并注册网络状态监听 */
    private GalrovelRequestManager(Activity activity) {
        this.activity = activity;
        // The receiver is registered on the application context rather than the activity, so
        // onDestroy must unregister it from that same context.
        this.context = activity.getApplicationContext();
        advListener = new AdvListenerAdapter(this);
        netReceiver = new NetworkReceiver(new NetworkChangeListener(this));
        IntentFilter filter = new IntentFilter();
        // 添加action
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // 设置优先级
        filter.setPriority(1000);
        // 注册receiver
        context.registerReceiver(netReceiver, filter);
    }

    /**
     * Hides rather than removes the layout, so showBanner can make it visible again.
     */
    public void closeBanner() {
        this.bannerClosed = true;
        if (bannerLayout != null)
            bannerLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 清理工作
     */
    public void onDestroy() {
        DebugLog.debug("GalrovelReqeustManager", "destroy manager");
        // Either reference may still be null if prepardWork or requestAdConfig never ran.
        if (requestTask != null)
            requestTask.cancel(true);
        if (prepareLoader != null)
            prepareLoader.cancel();
        AdBaseLayer[] prepareLayers = {adLayer, interstitialLayer};
        DebugLog.debug("GalrovelReqeustManager", "destory layer ");
        for (AdBaseLayer layer : prepareLayers)
            if (layer != null)
                layer.destroy();
        CountDownTimer[] timers = {longTimer, showTimer};
        DebugLog.debug("GalrovelReqeustManager", "cancel timer ");
        for (CountDownTimer timer : timers)
            if (timer != null)
                timer.cancel();
        // Drops any still-queued delayed messages with these two codes, so none is delivered to
        // the torn-down manager.
        int[] messages = {530, 529};
        if (handler != null)
            for (int what : messages) {
                if (handler.hasMessages(what))
                    handler.removeMessages(what);
            }

        // Pairs with the registration in the constructor, so it must run once per manager.
        context.unregisterReceiver(netReceiver);
        // Resetting the flag allows preparedBannerView to attach again; clearing instance makes
        // the next getManager build a new manager.
        bannerPrepared = false;
        instance = null;
    }

    public void onPause() {
        if (adLayer != null)
            adLayer.pause();
    }

    public void onResume() {
        if (adLayer != null)
            adLayer.resume();
    }

    /**
     * 网络已经连接的情况下，准备数据，开始请求
     */
    public void prepardWork() {
        // 先检查网络链接是否正常，再准备获取广告的资料，进入之后的流程
        boolean ready = DeviceInfo.isNetworkReady(context);
        // With no network nothing is started here.
        if (ready) {
            // 准备json数据
            prepareLoader = new DataPreparer(context,
                    new PrepareCallback(this));
            // Kept in a field so onDestroy can cancel it.
            prepareLoader.start();
        }
    }

    /** 横幅布局，由客户端获取，设置给sdk 之后sdk直接显示和隐藏 */
    public void setBannerLayout(ViewGroup layout) {
        this.bannerLayout = layout;
    }

    /** 注册初始化完毕回调 */
    public void setResultListener(GalrovelResultListener listener) {
        this.resultListener = listener;
    }

    /** 插屏在合适的时机，手动显示 */
    public void showInstertitial(Activity activity) {
        if (interstitialLayer != null)
            interstitialLayer.show(activity);
    }

    /** 可以多次显示 */
    public void showBanner() {
        // Clears a prior close; the layout only becomes visible when no show timer is hiding it,
        // otherwise just the flag is reset.
        bannerClosed = false;
        if (bannerLayout != null && !hiddenByTimer)
            bannerLayout.setVisibility(View.VISIBLE);
    }

    public void preparedBannerView() {
        // Attaches at most once per manager; a repeat call, or a call before createAdvImpl built
        // the banner layer, only logs a warning.
        if (adLayer != null && !bannerPrepared) {
            adLayer.attachBanner(bannerLayout);
            bannerPrepared = true;
        } else
            DebugLog.warn("GalrovelReqeustManager", "has call preparedBannerView");
    }

    /** 请求失败后的重试间隔（秒） */
    public void setFailedRetryTime(int failedRetryTime) {
        this.failedRetryTime = failedRetryTime;
    }

    public void setLogMode(int mode) {
        // Only the two LOG_MODE constants change the static DebugLog flag; any other value leaves
        // it as it was.
        if (mode == LOG_MODE_DEBUG)
            DebugLog.isShowLog = true;
        if (mode == LOG_MODE_PRODUCT)
            DebugLog.isShowLog = false;
    }

    /** 延迟重试指定消息 */
    void sendRetryMessage(int what) {
        // Removing a pending message with the same code keeps one retry queued; the delay is in
        // milliseconds, so the default 10 becomes 10000.
        if (handler.hasMessages(what))
            handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, failedRetryTime * 1000);
    }

    /** 按开关创建横幅和插屏广告层 */
    void createAdvImpl(int bannerSwitch, int interstitialSwitch) {
        DebugLog.debug("GalrovelReqeustManager", "create adv impl");
        // A switch value of exactly 1 enables a layer, and any other value leaves that field
        // untouched. The interstitial loads at once, while the banner waits for preparedBannerView
        // or startShowTimer to attach it.
        if (bannerSwitch == 1) {
            AdConfig config = new AdConfig("1", DeviceInfo.getAdAppId(context),
                    DeviceInfo.getAdPlacementId(context));
            adLayer = new AdLayer(activity, config);
            adLayer.setAdvListener(advListener);
        }
        if (interstitialSwitch == 1) {
            AdConfig config = new AdConfig("2", DeviceInfo.getAdAppId(context),
                    DeviceInfo.getAdPlacementId(context));
            interstitialLayer = new InterstitialLayer(activity, config);
            interstitialLayer.setAdvListener(advListener);
            interstitialLayer.load();
        }
    }

    /** 组装签名参数并请求广告配置 */
    void requestAdConfig(String location) {
        String[] keys = {"eqid", "gameid", "channelid", "version", "plmn", "location", "sign"};
        String[] values = new String[7];
        // Values are index-aligned with keys; the last slot is left empty and is filled with the
        // signature after the other pairs are signed.
        values[0] = "0";
        values[1] = DeviceInfo.getGameId(context);
        values[2] = DeviceInfo.getChannelId(context);
        values[3] = DeviceInfo.getVersionName(context.getPackageManager(),
                context.getPackageName());
        String simOperator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        // Operator strings longer than six characters keep only the text before the first comma,
        // e.g. "46000,46001" gives "46000". Shorter ones have commas removed, and null or empty
        // gives an empty string.
        values[4] = simOperator != null && !simOperator.equals("")
                ? (simOperator.length() > 6 ? simOperator.split(",")[0].replace(",", "") : simOperator).replace(",", "")
                : "";
        values[5] = location;
        values[6] = "";
        int signIndex = values.length - 1;
        List<String> pairs = new ArrayList<>();
        if (keys.length != values.length) {
            throw new IllegalArgumentException();
        }
        // 签名字段本身不参与签名
        for (int index = 0; index < keys.length - 1; index++) {
            pairs.add(new StringBuffer("").append(keys[index]).append("=").append(values[index]).toString());
        }
        String[] sortedPairs = pairs.toArray(new String[0]);
        // Sorting the whole key=value strings orders them by key (channelid, eqid, gameid,
        // location, plmn, version), each followed by &, e.g.
        // "channelid=C&eqid=0&gameid=G&location=L&plmn=P&version=V&" before the key suffix.
        Arrays.sort(sortedPairs);
        StringBuffer buffer = new StringBuffer("");
        for (String pair : sortedPairs) {
            buffer.append(pair);
            buffer.append("&");
        }
        // Logged before the key suffix is appended, so the logged text does not contain it.
        DebugLog.info("GalrovelSignUtils", "galrovel sign " + buffer.toString());
        buffer.append("key=YOUR_SIGN_KEY");
        // The signature goes into the sign slot so buildParams sends it with the other values.
        values[signIndex] = SignUtils.encode(buffer.toString());
        Map map = DeviceInfo.buildParams("http://os.adservice.example/mogo.php", keys, values);
        // Kept in a field so onDestroy can cancel it; a second call replaces the reference.
        requestTask = new RequestTask(context, new RequestCallback(this), false, false);
        requestTask.execute(map);
    }

    void markRequestFinished(boolean finished) {
        requestFinished = true;
    }

    /** 开始延迟加载计时 */
    void startLongTimer() {
        // Does nothing unless createLongTimer built a timer from a nonzero longDelay. Otherwise it
        // lifts the timer hiding, reshows the banner unless the caller closed it, and starts the
        // countdown.
        if (longTimer != null) {
            hiddenByTimer = false;
            if (bannerLayout != null && !bannerClosed)
                bannerLayout.setVisibility(View.VISIBLE);
            longTimer.start();
        }
    }

    void createLongTimer() {
        // Built at most once, e.g. longDelay 30 gives a 30000 ms countdown ticking every second; a
        // zero delay leaves the timer null, which makes startLongTimer a no-op.
        if (longDelay != 0 && longTimer == null) {
            DebugLog.debug("GalrovelReqeustManager", "create long timer " + longDelay);
            longTimer = new LongTimer(this, longDelay * 1000, 1000L);
        }
    }

    void createShowTimer() {
        DebugLog.debug("GalrovelReqeustManager", "create show timer " + showDelay);
        // Same rule as the long timer: built once, and only for a nonzero showDelay in seconds.
        if (showDelay != 0 && showTimer == null) {
            showTimer = new ShowTimer(this, showDelay * 1000, 1000L);
        }
    }

    /** 开始显示计时，没有计时器时直接挂载横幅 */
    void startShowTimer() {
        // With a show timer the banner is hidden and flagged for its duration. Without one the
        // banner is attached immediately, which requires adLayer to exist already.
        if (showTimer != null) {
            hiddenByTimer = true;
            if (bannerLayout != null)
                bannerLayout.setVisibility(View.INVISIBLE);
            showTimer.start();
        } else {
            adLayer.attachBanner(bannerLayout);
        }
    }
}
