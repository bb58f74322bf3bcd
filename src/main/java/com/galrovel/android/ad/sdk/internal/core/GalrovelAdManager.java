/*
 * Manages ad providers for one Activity through a single shared instance. perpareWork registers a
 * connectivity receiver, requests the remote ad configuration and starts a location lookup. The
 * callbacks, handler and timers it creates are given this instance; parseAdConfig, initRotations
 * and initProviders turn the configuration into weighted rotations and provider objects. Banner
 * visibility depends on two flags: bannerWanted, set by the host through showBanner and
 * closeBanner, and bannerShowing, set by the show and pause timers. setListener must be called
 * before perpareWork, and lifecycle calls are forwarded to every created provider.
 */
package com.galrovel.android.ad.sdk.internal.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.galrovel.android.ad.sdk.internal.core.service.AdvFailedCountService;
import com.galrovel.android.ad.sdk.internal.utils.HttpRequestTask;
import com.galrovel.android.ad.sdk.internal.utils.Md5Utils;
import com.galrovel.android.ad.sdk.internal.utils.MyLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GalrovelAdManager {

  /**
   * getInstances compares its logMode with this value: LOG_MODE_DEBUG turns MyLog debug output on,
   * and any other value, LOG_MODE_PRODUCT included, turns it off.
   */
  public static final int LOG_MODE_DEBUG = 561;

  public static final int LOG_MODE_PRODUCT = 529;

  /**
   * getInstances creates this and onDestroy clears it, so the next getInstances after a destroy
   * builds a new manager.
   */
  private static GalrovelAdManager instance = null;

  Activity activity;

  /**
   * initRotations builds these from adConfig's banner and pop rate maps, and nextProvider returns
   * a provider name that is looked up in adInstances.
   */
  AdConfigHelper bannerRotation, popRotation;

  private RelativeLayout bannerLayout;

  /**
   * popCountdownTimer is the 10 second retry started after a failed banner prepare while online,
   * autoHideTimer limits how long a banner stays up, and bannerLoadTimer is the pause between
   * banners.
   */
  CountDownTimer popCountdownTimer, autoHideTimer, bannerLoadTimer;

  /**
   * Maps a provider name to its GalrovelBaseAd; it holds only the providers initProviders decided
   * to create, under the same keys as providerRates.
   */
  Map adInstances = new HashMap();

  /**
   * Maps a provider name from the provider config to the String value handed to
   * AdConfigHelper.createAd.
   */
  Map providerRates = new HashMap();

  /**
   * The wrapper built in setListener: it passes every event on to the host listener and adds
   * fallback and banner timer handling.
   */
  GalrovelBannerEventListner listener;

  private NetworkReceiver networkReceiver;

  /**
   * True from the start of a show period until autoCloseBanner runs, whether or not the host
   * currently wants the banner visible.
   */
  boolean bannerShowing;

  /**
   * Null until parseAdConfig succeeds, and set back to null if its JSON fails; refresh treats null
   * as "request the config again".
   */
  AdManagerState adConfig = null;

  /**
   * refresh re-shows a prepared banner only while this is true.
   */
  protected boolean bannerReady = false;

  Handler handler = new AdManagerHandler(this);

  /**
   * When true, startBannerShowTimer and the banner branch of refresh do nothing.
   */
  boolean disabled = false;

  /**
   * The host's choice from showBanner or closeBanner; showBannerLayout makes the layout visible
   * only while this is true.
   */
  private boolean bannerWanted = false;

  /**
   * Private, so getInstances is the only way to obtain a manager.
   */
  private GalrovelAdManager(Activity activity) {
    this.activity = activity;
  }

  /**
   * Returns "" rather than null when the field is missing or cannot be read as a string.
   */
  static String getJsonString(JSONObject json, String name) {

    if (json.has(name)) {
      try {
        return json.getString(name);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return "";
  }

  // Signs the sorted key=value pairs (all but the last, which holds the sign) with the shared key
  private static String buildSign(String[] keys, String[] sdkinf) {
    List al = new ArrayList();
    // Keys and values are paired by index, so arrays of different lengths throw before anything is
    // built.
    if (keys.length != sdkinf.length) {
      throw new IllegalArgumentException();
    }

    // The loop stops before the last index so the empty sign slot is left out of its own
    // signature; with requestConfig's 11 keys it builds 10 pairs.
    for (int i = 0; i < keys.length - 1; i++) {
      al.add(new StringBuffer("").append(keys[i]).append("=")
          .append(sdkinf[i])
          .toString());
    }
    String[] signs = (String[]) al.toArray(new String[0]);
    // Sorting whole "key=value" strings makes the signature independent of array order;
    // "sdk=1.1.1" sorts before "sdkcode=111" because '=' comes before 'c'.
    Arrays.sort(signs);
    StringBuffer tmpsign = new StringBuffer("");
    for (String s : signs) {
      tmpsign.append(s);
      tmpsign.append("&");
    }
    // Every pair is followed by "&", then the key suffix is appended and the whole string is MD5
    // hashed through Md5Utils.
    tmpsign.append("key=SIGN_KEY_PLACEHOLDER");
    return Md5Utils.md5(tmpsign.toString());
  }

  /**
   * Maps the server's lower-case rate fields to the provider names used as keys elsewhere, for
   * example "selfadv" to "Galrovel" and "duomeng" to "Domob"; a missing or non-integer field gives
   * 0.
   */
  private Map parseRates(JSONObject offOb) {
    System.out.println("rate to map");
    Map tmpmap = new HashMap();

    tmpmap.put("Admob", getJsonInt(offOb, "admob"));
    tmpmap.put("Inmobi", getJsonInt(offOb, "inmobi"));
    tmpmap.put("Tapjoy", getJsonInt(offOb, "tapjoy"));
    tmpmap.put("Chartboost", getJsonInt(offOb, "chartboost"));
    tmpmap.put("Galrovel", getJsonInt(offOb, "selfadv"));
    tmpmap.put("Ironsource", getJsonInt(offOb, "ironsource"));
    tmpmap.put("Mobvista", getJsonInt(offOb, "mobvista"));
    tmpmap.put("Millennial", getJsonInt(offOb, "millennial"));
    tmpmap.put("Domob", getJsonInt(offOb, "duomeng"));
    return tmpmap;
  }

  /**
   * Needs initRotations to have run once adConfig is set; if the rotation picks a provider with no
   * instance, nothing is prepared.
   */
  final void showPreparedBanner() {

    if (adConfig != null && adConfig.isBannerOn) {
      String key = bannerRotation.nextProvider();
      MyLog.e("GalrovelAdManager", "the next banner is " + key);
      if (adInstances != null && adInstances.get(key) != null) {

        ((GalrovelBaseAd) adInstances.get(key)).perpareBanner(adConfig.isOfferShowing);
      }
    }
  }

  /**
   * Timers are created lazily, so any of them may still be null here.
   */
  private static void cancelTimer(CountDownTimer timer) {
    if (timer != null) {
      timer.cancel();
    }
  }

  /**
   * Defaults to 30000 ms when there is no config yet; a configured showTime of 0 or less skips the
   * show period entirely. Any running auto-hide timer is replaced so only one counts down, ticking
   * every second.
   */
  void startBannerShowTimer() {
    if (!disabled) {
      long showTime = 30000L;
      if (adConfig != null) {
        showTime = adConfig.showTime;
      }
      if (showTime > 0L) {
        cancelTimer(autoHideTimer);
        autoHideTimer = new BannerShowCountDownTimer(this, showTime, 1000L);
        autoHideTimer.start();
        showBannerLayout();
      }
    }
  }

  /**
   * Writes to the same "galrovel_point" preferences that requestConfig reads under "IPLocation";
   * commit writes synchronously.
   */
  void saveIpLocation(String location) {
    SharedPreferences.Editor editor =
        activity.getSharedPreferences("galrovel_point", Activity.MODE_PRIVATE).edit();
    editor.putString("IPLocation", location);
    editor.commit();
  }

  /**
   * Turns order codes into provider names: "A" becomes Tapjoy, "B" becomes Chartboost and anything
   * else becomes ""; for example ["B","X"] gives ["Chartboost",""], keeping the same length.
   */
  private String[] mapProviderNames(String[] offerOrders) {
    String[] rtnStrings = new String[offerOrders.length];
    for (int i = 0; i < offerOrders.length; i++) {
      String s = offerOrders[i];

      if (s.equals("A")) {
        rtnStrings[i] = "Tapjoy";
      } else if (s.equals("B")) {
        rtnStrings[i] = "Chartboost";
      } else {
        rtnStrings[i] = "";
      }
    }
    return rtnStrings;
  }

  /**
   * Returns 0 for a null object, a missing field or a value that is not an int.
   */
  private static int getJsonInt(JSONObject json, String name) {
    int rate = 0;
    if (json != null && json.has(name)) {
      try {
        rate = json.getInt(name);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return rate;
  }

  /**
   * The layout is shown only if the host wants the banner, but bannerShowing is always set, so a
   * later showBanner can still reveal it during the current period.
   */
  final void showBannerLayout() {
    if (bannerWanted) {
      MyLog.v("GalrovelAdManager", "banner show auto");
      MyLog.v("GalrovelAdManager", "banner layout show");
      if (bannerLayout != null) {
        bannerLayout.setVisibility(View.VISIBLE);
      }
    } else {
      MyLog.v("GalrovelAdManager", "banner show auto false");
    }

    bannerShowing = true;
  }

  /**
   * The server signals failure by including a "result" field; its text goes to the listener with
   * RESULT_FAILED. Malformed JSON also returns false, but without a listener call.
   */
  final boolean handleInitResult(String str) {
    boolean initdone = false;
    try {
      JSONObject offOb = new JSONObject(str);

      if (offOb.has("result")) {
        listener.onAdPerpareTaskFinished(GalrovelBaseAdEventListener.RESULT_FAILED, offOb.getString("result"));
      } else {
        initdone = true;
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return initdone;
  }

  /**
   * GONE also removes the banner's space from the layout; a null layout is ignored.
   */
  final void hideBannerLayout() {
    if (bannerLayout != null) {
      bannerLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Sends every configured provider name, not only the created instances, to AdvFailedCountService
   * with the "command_to_report" action.
   */
  final void reportFailedTimes() {
    MyLog.e("GalrovelAdManager", "report failed times");
    Intent intent = new Intent(activity, AdvFailedCountService.class);
    intent.setAction("command_to_report");

    ArrayList al = new ArrayList();
    for (String key : (java.util.Set<String>) providerRates.keySet()) {
      al.add(key);
    }
    intent.putExtra("providers", al);

    activity.startService(intent);
  }

  /**
   * With no config yet, any queued message 3 is dropped and the config is requested again; with a
   * config, the next banner is shown only if one is ready and the manager is not disabled.
   */
  void refresh() {
    MyLog.e("GalrovelAdManager", "reflash");
    if (adConfig == null) {
      if (handler.hasMessages(3)) {
        handler.removeMessages(3);
      }
      requestConfig();
    } else if (bannerReady && !disabled) {
      Log.e("adsdk", "reflash to prepared banner ");
      showPreparedBanner();
    }
  }

  /**
   * Sends the device and app fields below together with a signature, and the response goes to a
   * RequestCallback that holds this manager.
   */
  final void requestConfig() {
    String reqURL = "http://api.adplatform.example/interface.php";

    String plmn = AdConfigHelper.getSimOperator(activity);
    MyLog.i("GalrovelAdManager", "plmn is " + plmn);
    PackageManager packageManager = activity.getPackageManager();
    SharedPreferences sp =
        activity.getSharedPreferences("galrovel_point", Activity.MODE_PRIVATE);
    String keys[] =
        { "eqid", "version", "gameid", "channelid", "country", "mac", "imei", "location", "sdk",
            "sdkcode", "sign" };
    // The values line up with keys by index: eqid "0", app version, game and channel ids, SIM
    // operator as "country", MAC, device id, the saved IP location ("" until one is stored), SDK
    // version strings, and an empty sign.
    String sdkInfs[] =
        { "0", AdConfigHelper.getVersionName(packageManager, activity.getPackageName()),
            AdConfigHelper.getGameId(activity), AdConfigHelper.getChannelId(activity), plmn,
            AdConfigHelper.getMacAddress(activity), AdConfigHelper.getDeviceId(activity),
            sp.getString("IPLocation", ""), "1.1.1", "111", "" };
    // The signature can only be built after all other values exist, and it fills the last slot
    // that buildSign skipped.
    sdkInfs[sdkInfs.length - 1] = buildSign(keys, sdkInfs);

    Map argsMap =
        AdConfigHelper.buildRequestParams(reqURL, keys, sdkInfs);
    @SuppressWarnings({ "unchecked" })
    HttpRequestTask requestTask = new HttpRequestTask(activity, new RequestCallback(this), false, false);
    requestTask.execute(argsMap);
  }

  /**
   * Any pending pause is cancelled first; with no config or a pause of 0 or less, the next banner
   * is shown at once instead of after a wait.
   */
  void startBannerPauseTimer() {
    cancelTimer(bannerLoadTimer);
    long pauseTime;
    if (adConfig != null) {
      pauseTime = adConfig.pauseTime;
    } else {
      pauseTime = 0L;
    }
    if (pauseTime > 0L) {
      bannerLoadTimer = new BannerPauseCountDownTimer(this, pauseTime, 1000L);
      bannerLoadTimer.start();
    } else {
      showPreparedBanner();
    }
  }

  /**
   * Throws instead of returning false, so a normal return is always true; it fails when the
   * provider config produced no entries.
   */
  final boolean checkProviders() {
    if (providerRates == null || providerRates.size() <= 0) {
      throw new IllegalArgumentException(
          "null provider list , check the GalrovelProviderConfig.xml ");
    } else {
      return true;
    }
  }

  /**
   * Only the first call's activity and logMode take effect; later calls return the existing
   * instance unchanged until onDestroy clears it.
   */
  public static GalrovelAdManager getInstances(Activity activity, int logMode) {
    if (instance == null) {
      instance = new GalrovelAdManager(activity);
      if (logMode == LOG_MODE_DEBUG) {
        MyLog.isDebug = true;
      } else {
        MyLog.isDebug = false;
      }
    }

    return instance;
  }

  /**
   * Timer-driven close: clears bannerShowing and leaves bannerWanted alone, the reverse of
   * closeBanner.
   */
  void autoCloseBanner() {
    bannerShowing = false;
    MyLog.v("GalrovelAdManager", "banner closed auto");
    hideBannerLayout();
  }

  /**
   * Requires adConfig to be non-null; a rate map is null when its ad type is off, and it is passed
   * to AdConfigHelper as it is.
   */
  void initRotations() {
    bannerRotation = new AdConfigHelper(adConfig.bannerRates);
    popRotation = new AdConfigHelper(adConfig.popRates);
  }

  /**
   * Once either rate map exists, Admob and Galrovel are always created, since
   * requestEnsureOnFailed uses them as each other's fallback; other providers are created only
   * with a rate above 0 in the banner or pop map. Existing instances are kept, so repeated calls
   * only add new ones.
   */
  void initProviders() {
    providerRates = AdConfigHelper.loadProviderConfig(activity);
    checkProviders();
    for (String key : (Set<String>) providerRates.keySet()) {
      System.err.println(key);
      boolean needImpl;
      if (adConfig != null && (adConfig.bannerRates != null || adConfig.popRates != null)) {
        if (key.equals("Admob")) {
          MyLog.v("GalrovelAdManager", key + " is rate to show adv and need to create impl ");
          needImpl = true;
        } else if (key.equals("Galrovel")) {
          MyLog.v("GalrovelAdManager", key + " is rate to show adv and need to create impl ");
          needImpl = true;
        } else if (adConfig.bannerRates != null && adConfig.bannerRates.containsKey(key)
            && ((Integer) adConfig.bannerRates.get(key)).intValue() > 0) {
          MyLog.v("GalrovelAdManager", key + " is rate to show adv and need to create impl ");
          needImpl = true;
        } else if (adConfig.popRates != null && adConfig.popRates.containsKey(key)
            && ((Integer) adConfig.popRates.get(key)).intValue() > 0) {
          MyLog.v("GalrovelAdManager", key + " is rate to show adv and need to create impl ");
          needImpl = true;
        } else {
          needImpl = false;
        }
      } else {
        needImpl = false;
      }
      if (needImpl && !adInstances.containsKey(key)) {
        checkProviders();
        if (listener == null) {
          throw new IllegalArgumentException("GalrovelAdEventListener can't be null");
        }
        GalrovelBaseAd ad =
            AdConfigHelper.createAd((String) providerRates.get(key), activity, listener);
        // initAd must run before perpareAdToShow; the instance is stored only after both calls
        // succeed.
        ad.initAd(AdConfigHelper.getInitParams(activity));
        ad.perpareAdToShow(adConfig.isPopOn);
        adInstances.put(key, ad);
      }
    }
    // Always true at this point, because checkProviders would already have thrown otherwise.
    if (providerRates != null && providerRates.size() > 0) {
      Log.e("adsdk", "init provider done and post lastest record of failed time");
      reportFailedTimes();
    }
  }

  /**
   * Builds a fresh AdManagerState on every call. A missing "banner" or "chaping" section leaves
   * that ad type off, and any JSON error sets adConfig back to null and throws
   * IllegalArgumentException.
   */
  protected final void parseAdConfig(String result) {
    try {
      MyLog.e("GalrovelAdManager", "result is " + result);
      adConfig = new AdManagerState();
      JSONObject resultObject = new JSONObject(result);
      if (resultObject.has("banner")) {
        JSONObject bannerObject = resultObject.getJSONObject("banner");

        if (bannerObject.has("off")) {
          // A banner "off" field equal to 1 turns the banner on, and a missing field turns it off.
          adConfig.isBannerOn = bannerObject.getInt("off") == 1;
        } else {
          adConfig.isBannerOn = false;
        }
        if (adConfig.isBannerOn) {
          adConfig.isOfferShowing = bannerObject.getInt("xoff") == 1;
          JSONObject resAd = bannerObject.getJSONObject("data");
          // The server sends seconds, so "showtimes" 30 becomes 30000 ms for the show timer.
          adConfig.showTime = 1000 * resAd.getLong("showtimes");
          adConfig.pauseTime = 1000 * resAd.getLong("longtime");
          adConfig.providerOrder = mapProviderNames(resAd.getString("orderabc").trim().split(","));

          JSONObject adObject = resAd.getJSONObject("ad");
          System.out.println("init rate");
          adConfig.bannerRates = parseRates(adObject);
        }
      }
      if (resultObject.has("chaping")) {
        JSONObject chapingOb = resultObject.getJSONObject("chaping");
        // Unlike the banner section, a missing "off" field here throws and ends the whole parse.
        adConfig.isPopOn = chapingOb.getInt("off") == 1;
        if (adConfig.isPopOn) {
          JSONObject daOb = chapingOb.getJSONObject("data");
          // When both sections are on, this pop order replaces the banner order parsed above, so
          // the listener receives the pop order.
          adConfig.providerOrder = mapProviderNames(daOb.getString("orderabc").trim().split(","));
          JSONObject rateOb = daOb.getJSONObject("ad");
          adConfig.popRates = parseRates(rateOb);
        }
      }
      // The listener gets result code 1 with a non-empty order, and 2 when the order is empty or
      // null.
      if (adConfig.providerOrder != null && adConfig.providerOrder.length > 0) {
        listener.onOfferOrderTaskFinished(adConfig.providerOrder, 1);
      } else {
        listener.onOfferOrderTaskFinished(adConfig.providerOrder, 2);
      }

    } catch (JSONException e) {
      adConfig = null;
      e.printStackTrace();
      throw new IllegalArgumentException("ad info bean json exception");
    }
  }

  /**
   * 获取未使用过的积分
   */
  public int checkHowManyPoint() {
    // Reads the stored points without clearing them, unlike getAllWTGPoint; returns 0 if nothing
    // is stored.
    SharedPreferences sharedPreferences =
        activity.getSharedPreferences("galrovel_point", Activity.MODE_PRIVATE);
    return sharedPreferences.getInt("WaitToGetPoint", 0);
  }

  /**
   * 关闭Banner广告
   */
  public void closeBanner() {
    // Only the host's wish is cleared; bannerShowing is kept, so a later showBanner reveals the
    // banner again if its period is still running.
    bannerWanted = false;
    MyLog.v("GalrovelAdManager", "banner closed");
    hideBannerLayout();
  }

  /**
   * 获取当前sharedPreference的已获取积分
   */
  public int getAllWTGPoint() {
    // Reads and then resets the count to 0, so each point is returned only once; commit writes
    // synchronously.
    SharedPreferences sharedPreferences =
        activity.getSharedPreferences("galrovel_point", Activity.MODE_PRIVATE);
    int point = sharedPreferences.getInt("WaitToGetPoint", 0);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putInt("WaitToGetPoint", 0);
    editor.commit();
    return point;
  }

  public void onBackPressed() {
    for (Object o : adInstances.entrySet()) {
      Entry map = (Entry) o;
      if (map.getValue() != null) {
        ((GalrovelBaseAd) map.getValue()).onBackPressed();
      }
    }
  }

  /**
   * 销毁广告管理器
   */
  public void onDestroy() {
    // Needs perpareWork to have registered networkReceiver on the same application context.
    activity.getApplicationContext().unregisterReceiver(networkReceiver);
    handler.removeMessages(3);
    // Clearing the shared instance here lets the next getInstances call build a new manager.
    instance = null;
    cancelTimer(bannerLoadTimer);
    cancelTimer(autoHideTimer);
    cancelTimer(popCountdownTimer);

    for (Object o : adInstances.entrySet()) {
      Entry map = (Entry) o;
      if (map.getValue() != null) {
        ((GalrovelBaseAd) map.getValue()).onDestroy();
      }
    }

    for (AdConfigHelper ah : new AdConfigHelper[] { bannerRotation, popRotation }) {
      if (ah != null) {
        ah.reset();
      }
    }
    // Stops the service that reportFailedTimes started.
    Intent intent = new Intent(activity, AdvFailedCountService.class);
    activity.stopService(intent);
  }

  /**
   * 在Activity中的onPause中添加
   */
  public void onPause() {
    for (Object o : adInstances.entrySet()) {
      Entry map = (Entry) o;
      if (map.getValue() != null) {
        ((GalrovelBaseAd) map.getValue()).onPause();
      }
    }
  }

  /**
   * 在Activity中的onResume中添加
   */
  public void onResume() {
    for (Object o : adInstances.entrySet()) {
      Entry map = (Entry) o;
      if (map.getValue() != null) {
        ((GalrovelBaseAd) map.getValue()).onResume();
      }
    }
  }

  /**
   * 在Activity中的onStart中添加
   */
  public void onStart() {
    for (Object o : adInstances.entrySet()) {
      Entry map = (Entry) o;
      if (map.getValue() != null) {
        ((GalrovelBaseAd) map.getValue()).onStart();
      }
    }
  }

  /**
   * 在Activity中的onStop中添加
   */
  public void onStop() {
    for (Object o : adInstances.entrySet()) {
      Entry map = (Entry) o;
      if (map.getValue() != null) {
        ((GalrovelBaseAd) map.getValue()).onStop();
      }
    }
  }

  public void perpareWork() {

    // The container is found by the resource name "adlayout" in the activity's current views; a
    // null result is tolerated by the show and hide methods.
    bannerLayout = (RelativeLayout) activity.findViewById(AdConfigHelper.getResourceId(activity,"adlayout"));
    if (listener == null) {
      throw new IllegalArgumentException("perpare work failed the GalrovelBaseAdEventListner can not be null");
    }
    MyLog.e("GalrovelAdManager", "register receiver");
    // The receiver posts to this manager's handler and is registered on the application context,
    // which onDestroy later uses to unregister it.
    networkReceiver = new NetworkReceiver(handler);
    IntentFilter filter = new IntentFilter();
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    filter.setPriority(1000);
    activity.getApplicationContext().registerReceiver(networkReceiver, filter);

    // The config request and the location lookup run in parallel, so this request uses the
    // location saved on an earlier run, or "" on the first; the new lookup's result goes to
    // ProvinceCallback.
    requestConfig();
    String reqURL = "http://int.dpool.sina.com.cn/iplookup/iplookup.php";
    String nameStr[] = { "format" };
    String valueStr[] = { "js" };
    Map params = AdConfigHelper.buildRequestParams(reqURL, nameStr, valueStr);
    HttpRequestTask requestTask =
        new HttpRequestTask(activity.getApplicationContext(), new ProvinceCallback(this), false, false);
    requestTask.execute(params);
  }

  /**
   * 设置广告事件监听器
   * 
   * @param listener 这个事件监听器可以监听广告是否正确的关闭，以及错误代码等
   */
  public void setListener(final GalrovelBaseAdEventListener listener) {
    // Host events are passed straight through; failed pop ads, prepared banners and failed banner
    // prepares get extra handling here.
    this.listener = new GalrovelBannerEventListner() {

      @Override public void onAdPerpareTaskFinished(int index, String msg) {
        listener.onAdPerpareTaskFinished(index, msg);

      }

      @Override public void popAdStatus(String ad, int status) {
        listener.popAdStatus(ad, status);
      }

      @Override public void onBannerClosed() {
        listener.onBannerClosed();
      }

      @Override public void onOfferClosed() {
        listener.onOfferClosed();
      }

      @Override public void onOfferOrderTaskFinished(String[] providerNames, int resultCode) {
        listener.onOfferOrderTaskFinished(providerNames, resultCode);
      }

      @Override public void requestEnsureOnFailed(String providerName) {
        // An Admob pop failure falls back to Galrovel, and any other provider's failure falls back
        // to Admob, but only while pop ads are on and the fallback instance exists.
        if (providerName.equals("Admob")) {
          // admob 插页广告的情况取自己网盟的广告
          MyLog.i("GalrovelAdManager", "on admob interstitial failed to show self");
          if (adConfig != null && adConfig.isPopOn) {
            if (adInstances != null && adInstances.get("Galrovel") != null) {
              // 现在的取值情况, 只要是admob了就显示自己的广告
              ((GalrovelBaseAd) adInstances.get("Galrovel")).showPopAd();
            }
          }
        } else {
          MyLog.i("GalrovelAdManager","on other interstitial failed to show admob");
          if (adConfig != null && adConfig.isPopOn) {
            if (adInstances != null && adInstances.get("Admob") != null) {
              // 现在的取值情况, 只要是其他联盟的失败则取admob广告并且显示
              ((GalrovelBaseAd) adInstances.get("Admob")).showPopAd();
            }
          }
        }

      }

      @Override public void onBannerPrepared() {
        MyLog.e("GalrovelAdManager", "manager  get the banner load done  and  start count down");
        // Message 1 tells the manager's handler that a banner is prepared.
        handler.sendEmptyMessage(1);
      }

      // The 10 second retry starts only when a network is available; the timer is created once,
      // and cancel then start restarts its full countdown on each failure.
      @Override public void onBannerPreparedFailed() {
        //检查网络状况
        boolean isNetworkOn = false;
        ConnectivityManager manager =
            (ConnectivityManager) activity.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
          isNetworkOn = false;
        } else {
          NetworkInfo info = manager.getActiveNetworkInfo();
          isNetworkOn = info != null && info.isAvailable();
        }

        if (isNetworkOn) {
          if (popCountdownTimer == null) {
            popCountdownTimer = new TenSecondCountDownTimer(GalrovelAdManager.this, 10000, 1000);
          }
          MyLog.v("GalrovelAdManager", "start 10s countdown");
          if (popCountdownTimer != null) {
            popCountdownTimer.cancel();
            popCountdownTimer.start();
          }
        }
      }

    };
  }

  /**
   * 显示Banner广告
   */
  public void showBanner() {
    // If a show period is already running the banner appears now; otherwise it appears when
    // showBannerLayout next runs.
    bannerWanted = true;
    if (bannerShowing) {
      showBannerLayout();
    }
  }

  /**
   * 显示Offer墙广告。
   * 
   * @param name Provider的名称
   */
  public void showOffer(String name) {
    // A name with no created instance is ignored.
    if (adInstances != null && adInstances.containsKey(name)) {
      ((GalrovelBaseAd) adInstances.get(name)).showOfferAd();
    }

  }

  /**
   * 显示弹窗广告。
   */
  public void showPop() {
    // The rotation chooses the provider; if that provider has no instance, nothing is shown and no
    // fallback is tried.
    if (adConfig != null && adConfig.isPopOn) {
      String key = popRotation.nextProvider();
      MyLog.e("GalrovelAdManager", "pop provider is " + key);
      if (adInstances != null && adInstances.get(key) != null) {
        ((GalrovelBaseAd) adInstances.get(key)).showPopAd();
      }
    }
  }

}
