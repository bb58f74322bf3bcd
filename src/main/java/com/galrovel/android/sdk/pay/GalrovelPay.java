/*
 * Entry point for carrier billing. init sets up the carrier SDK that matches the SIM operator. pay
 * checks the launcher activity and the consume-info configuration, records the request time, and
 * then routes the charge point. With a SIM, payOffline dispatches on the operator code "CMCC",
 * "CU" or "CT". Without a SIM but with a network, only the MBPay route is tried. Results reach the
 * caller as SUCCESS, FAILED or CANCEL through GalrovelPayCallback, either directly from this class
 * or through the carrier handlers.
 */
package com.galrovel.android.sdk.pay;

import android.app.Activity;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.unicom.dcLoader.Utils;
import com.galrovel.android.sdk.offlinepay.libs.utils.ConfigValueHandler;
import com.galrovel.android.sdk.offlinepay.libs.utils.ConsumeInfoHandler;
import com.galrovel.android.sdk.offlinepay.libs.utils.LogUtils;
import com.galrovel.android.sdk.offlinepay.libs.utils.PhoneInfoGetter;
import com.galrovel.android.sdk.pay.mobiebase.MBPay;
import com.galrovel.android.sdk.pay.unicom.PayResultListener;
import com.galrovel.android.sdk.pay.unicom.UniPay;
import com.galrovel.android.sdk.pay.utils.NetworkStatusHandler;
import com.galrovel.android.sdk.pay.utils.OwnStuffHandler;
import com.galrovel.android.sdk.pay.utils.SPValueHandler;
import com.galrovel.android.sdk.pay.utils.SelfAppInfoGetter;

/** 支付入口
 */
public class GalrovelPay {

	private static final String TAG = "GalrovelPay";

	/**
	 * This order id is sent with each payment started here, and is also passed to OwnStuffHandler
	 * on the telecom route.
	 */
	public static final String OFF_LINE_ORDERID = "-1";

	/**
	 * These status codes are passed as the first argument of GalrovelPayCallback.callback.
	 */
	public static final int SUCCESS = 1;
	public static final int FAILED = 0;
	public static final int CANCEL = 2;
	/**
	 * These are payment type codes. Only PAY_TYPE_SP_TELE is used in this class, where it is
	 * passed to OwnStuffHandler.
	 */
	public static final int PAY_TYPE_SMS = 2;
	public static final int PAY_TYPE_ALIPAY = 3;
	public static final int PAY_TYPE_YEEP_PHONE = 4;
	public static final int PAY_TYPE_MM = 5;
	public static final int PAY_TYPE_SP_CMCC = 6;
	public static final int PAY_TYPE_SP_CU = 7;
	public static final int PAY_TYPE_YEEP_GAME_CARD = 8;
	public static final int PAY_TYPE_UNION_PAY = 10;
	public static final int PAY_TYPE_SKY_PAY = 11;
	public static final int PAY_TYPE_SP_TELE = 12;
	public static final int NO_ALIPAY_PLUGIN = 7;

	/**
	 * 支付
	 * 
	 * @param activity
	 *            与之关联的activity
	 * @param chargePointID
	 *            计费点ID
	 * @param callback
	 *            回调,第一个参数1为成功，2为取消，0为失败，第二个参数为计费点ID，第三个为提示信息
	 */
	public static void pay(final Activity activity, String chargePointID,
			GalrovelPayCallback callback) {
		// Passes isForUnity as false with a null gameObject and functionName. doPay forwards those
		// three values to doPayStuff, which does not read them.
		doPay(activity, chargePointID, false, null, null, callback);
	}

	private static void doPay(final Activity activity, String chargePointID,
			boolean isForUnity, String gameObject, String functionName,
			GalrovelPayCallback callback) {
		// Payment requires GalrovelActivity as the launcher; otherwise this throws and the callback
		// is never invoked.
		if (!isLauncherActivityValid(activity)) {
			throw new RuntimeException(
					"请配置启动activity为：com.galrovel.android.sdk.pay.GalrovelActivity");
		}
		// 0 means the charge point is valid, so payment proceeds. 1, 2 and 3 only show a toast
		// saying that ZPlayConsumeInfo.xml is missing, is invalid, or lacks this charge point. Any
		// other value does nothing, and in all of these non-zero cases the callback is not called.
		switch (ConsumeInfoHandler.isConfigValid(activity, chargePointID)) {
		case 0:
			// The timestamp is stored before routing, so it is recorded even when routing then
			// fails.
			SPValueHandler.setLastPayMethodRequestTime(activity);// 记录每次请求支付的时间
			doPayStuff(activity, chargePointID, isForUnity, gameObject,
					functionName, callback);
			break;
		case 1:
			Toast.makeText(activity,
					"assets下没有ZPlayConsumeInfo.xml文件，请联系商务人员获取", Toast.LENGTH_SHORT)
					.show();
			break;
		case 2:
			Toast.makeText(activity,
					"assets下的ZPlayConsumeInfo.xml文件不合法，请联系商务人员获取对应版本",
					Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(activity,
					"计费文件中没有该计费点，请保证计费文件与计费点配置相匹配", Toast.LENGTH_SHORT)
					.show();
			System.err.println("计费文件中没有该计费点，请保证计费文件与计费点配置相匹配");
			break;

		default:
			break;
		}

	}

	/**
	 * 根据sim卡和网络状况选择支付方式
	 * 
	 * @param activity
	 *            与之关联的activity
	 * @param chargePointID
	 *            计费点ID
	 * @param callback
	 *            回调,第一个参数1为成功，2为取消，0为失败，第二个参数为计费点ID，第三个为提示信息
	 */
	private static void doPayStuff(final Activity activity,
			String chargePointID, boolean isForUnity, String gameObject,
			String functionName, GalrovelPayCallback callback) {
		// 有sim卡
		if (PhoneInfoGetter.isSimAvaliable(activity)) {
			LogUtils.v(TAG, "有取到sim卡信息，进行支付");
			payOffline(activity, chargePointID, callback);
		} else {
			// 无sim卡，判断有没有网络
			if (NetworkStatusHandler.isNetWorkAvaliable(activity)) {
				LogUtils.v(TAG, "没有sim卡但是有网络，进行支付");
				// Without a SIM, only the CMCC route through MBPay is tried, whatever the
				// operator. The price comes from the consume info for this charge point.
				if (ConfigValueHandler.isCMCCPayAvaliable(activity)) {
					if (ConsumeInfoHandler.isCMCCConfiged(activity, chargePointID)) {
						String price = ConsumeInfoHandler.getConsumeInfo(activity,
								chargePointID).getMoney();
						MBPay.pay(activity, price, OFF_LINE_ORDERID, chargePointID,
								callback);
					} else {
						callback.callback(FAILED, chargePointID, "支付失败，没有移动短代配置");
					}
				} else {
					callback.callback(FAILED, chargePointID, "支付失败，不支持移动设备计费");
				}
			} else {
				callback.callback(FAILED, chargePointID, "没有取到sim卡信息，而且没有网络，支付失败");
			}
		}
	}

	/**
	 * Compares the class of the package's launch intent component with the full name of
	 * GalrovelActivity. getLaunchIntentForPackage returns null when the package has no launcher
	 * activity, and a null result here would throw a NullPointerException.
	 */
	private static boolean isLauncherActivityValid(Activity activity) {
		return ((activity.getPackageManager()
				.getLaunchIntentForPackage(activity.getPackageName())
				.getComponent().getClassName())
				.equals("com.galrovel.android.sdk.pay.GalrovelActivity"));
	}

	/**
	 * Reads the unicom Wo values and the app name, then initializes the Utils singleton with an
	 * empty string argument and a new PayResultListener.
	 */
	private static void unicomInit(Activity act) {
		String woAppId = ConfigValueHandler.getUnicomWoAppId(act);
		String woCpCode = ConfigValueHandler.getUnicomWoCpCode(act);
		String woCpId = ConfigValueHandler.getUnicomWoCpId(act);
		String woCompany = ConfigValueHandler.getUnicomWoCompany(act);
		String woPhone = ConfigValueHandler.getUnicomWoPhone(act);
		String appName = SelfAppInfoGetter.getAppName(act);
		Utils.getInstances().init(act, woAppId, woCpCode, woCpId, woCompany,
				woPhone, appName, "", new PayResultListener());

	}

	private static void cmccInit(Activity activity) {
		GameInterface.initializeApp(activity);
	}

	/**
	 * 支付初始化
	 * 
	 * @param activity
	 */
	public static void init(Activity activity) {

		// An SDK is initialized only for CMCC and CU. For any other operator string, such as CT,
		// init does nothing.
		if (PhoneInfoGetter.getMobileSP(activity).equals("CMCC")) {
			cmccInit(activity);
		} else if (PhoneInfoGetter.getMobileSP(activity).equals("CU")) {
			unicomInit(activity);
		}

	}

	/**
	 * 离线支付
	 * 
	 * @param activity
	 * @param chargePointID
	 * @param callback
	 */
	private static void payOffline(final Activity activity,
			final String chargePointID, final GalrovelPayCallback callback) {
		// Reads the operator and the charge point's money, then runs the branch whose code matches
		// sp. The three checks are separate ifs, but at most one can match a given string. A
		// string that matches none of them leaves the callback uncalled.
		String sp = PhoneInfoGetter.getMobileSP(activity);
		final String money = ConsumeInfoHandler.getConsumeInfo(activity,
				chargePointID).getMoney();
		LogUtils.v(TAG, "与服务器交互失败，尝试使用离线计费方式：\n计费点：" + chargePointID
				+ ",设备运营商：" + sp + "，支付金额：" + money);

		// Each carrier branch checks two things in order: first that the configuration enables
		// that carrier, then that the charge point has configuration for it. Failing either check
		// reports through the callback without starting a payment.
		if (sp.equals("CMCC")) {
			if (ConfigValueHandler.isCMCCPayAvaliable(activity)) {
				if (ConsumeInfoHandler.isCMCCConfiged(activity, chargePointID)) {
					MBPay.pay(activity, money, OFF_LINE_ORDERID, chargePointID,
							callback);
				} else {
					callback.callback(FAILED, chargePointID, "支付失败，没有移动短代配置");
				}
			} else {
				callback.callback(FAILED, chargePointID, "支付失败，不支持移动设备计费");
			}

		}
		if (sp.equals("CU")) {
			if (ConfigValueHandler.isUnionPayAvaliable(activity)) {
				if (ConsumeInfoHandler.isCUWOConfiged(activity, chargePointID)) {
					UniPay.pay(activity, money, OFF_LINE_ORDERID, chargePointID,
							callback);
				} else {
					// Unlike the other branches, a missing unicom configuration for the charge
					// point reports CANCEL rather than FAILED.
					callback.callback(CANCEL, chargePointID, "支付失败，没有联通沃商店的配置");
				}
			} else {
				callback.callback(FAILED, chargePointID, "支付失败，配置为不支持联通设备支付");
			}
		}
		if (sp.equals("CT")) {
			if (ConfigValueHandler.isTelePayAvaliable(activity)) {
				LogUtils.v(TAG, "电信爱游戏");
				if (ConsumeInfoHandler.isTeleConfiged(activity, chargePointID)) {
					// The telecom route sends the charge point's pay alias instead of the money.
					// The money is only handed on to OwnStuffHandler inside the listener.
					EgamePay.pay(activity, ConsumeInfoHandler.getConsumeInfo(
							activity, chargePointID).getPayAlias(),
							new EgamePayListener() {
								// All three listener methods forward to OwnStuffHandler.doOwnStuff
								// with the matching status, the tag tele_pay, PAY_TYPE_SP_TELE and
								// OFF_LINE_ORDERID, and pass the callback along. The string and
								// int arguments from the SDK are dropped.
								@Override
								public void paySuccess(String arg0) {
									OwnStuffHandler.doOwnStuff(activity,
											SUCCESS, "使用爱游戏支付方式支付，成功",
											"tele_pay", chargePointID,
											PAY_TYPE_SP_TELE, money,
											OFF_LINE_ORDERID, callback);
								}

								@Override
								public void payFailed(String arg0, int arg1) {
									OwnStuffHandler.doOwnStuff(activity,
											FAILED, "使用爱游戏支付方式支付，失败",
											"tele_pay", chargePointID,
											PAY_TYPE_SP_TELE, money,
											OFF_LINE_ORDERID, callback);
								}

								@Override
								public void payCancel(String arg0) {
									OwnStuffHandler.doOwnStuff(activity,
											CANCEL, "使用爱游戏支付方式支付，取消",
											"tele_pay", chargePointID,
											PAY_TYPE_SP_TELE, money,
											OFF_LINE_ORDERID, callback);
								}
							});
				} else {
					callback.callback(FAILED, chargePointID, "支付失败，该计费点没有电信配置");
				}

			} else {
				callback.callback(FAILED, chargePointID, "支付失败，不支持电信支付方式");
			}
		}

	}

}
