package com.galrovel.android.sdk.notify.others;

/**
 * @desc 常量类
 */
public class ConstantsHolder {
	public static final String FILE_CONFIG = "GalrovelConfig.xml";
	public static final String NODE_CHANNEL_GAMEID = "infos";
	public static final String KEY_CHANNEL = "ChannelID";
	public static final String KEY_GAMEID = "GameID";
	public static final String KEY_USE_MM_CHANNEL = "USE_MM_CHANNEL";
	
	/**
	 * 文本类型的notification的id
	 */
	public static final int ID_NOTIFICATION_TEXT = 1;
	/**
	 * 图片类型的notification的id
	 */
	public static final int ID_NOTIFICATION_APKDOWNLOAD = 2;
	/**
	 * 显示下载进度的notification的id
	 */
	public static final int ID_NOTIFICATION_APKDOWNLOADING = 3;
	/**
	 * 显示下载失败的notification的id
	 */
	public static final int ID_NOTIFICATION_APKDOWNLOAD_FAILED =4;
	/**
	 * 显示下载成功的notification的id
	 */
	public static final int ID_NOTIFICATION_APKDOWNLOAD_COMPLETE = 5;
	/**
	 * 显示浏览器下载的notification的id
	 */
	public static final int ID_NOTIFICATION_BROWSER = 6;
	
	public static final String SEPERACTOR = ";";
	public static final String COMMA = ",";
	public static final String RUNG = "-";
	
	public static final String DIR_APK_DOWNLOAD = "/.galrovel/notifySDK/apk/";
	public static final String DIR_IMG_DOWNLOAD = "/.galrovel/notifySDK/img/";
	public static final String DIR_LOG = "/.galrovel/notifySDK/log/";
	public static final String SDK_VERSION = "1B"; 
	
	public static final String EVENT_CLICK_NOTIFICATION="clickMsg";
	public static final String EVENT_APK_DOWNLOAD_COMPLETE="downSuccess";
	public static final String EVENT_APK_DOWNLOAD_FAILED="downFailed";
	
	/**
	 * 分钟
	 */
	private static final long MIN_UNIT = 60 * 1000;
	/**
	 * 设置轮询间隔
	 */
	public static final long POLLING_INTERVAL = 8 * 60 * MIN_UNIT; //8小时
	/**
	 * 轮询重试间隔,如果轮询失败会以一定的时间间隔重试尽快将数据发送出去
	 */
	public static final long[] POLLING_RETRY_INTERVAL = { 1 * MIN_UNIT, 5 * MIN_UNIT, 10 * MIN_UNIT, 15 * MIN_UNIT, 20 * MIN_UNIT, 30 * MIN_UNIT, 60* MIN_UNIT };
	
	/**
	 * 网络信息发生变化之后的轮询间隔
	 */
	public static final long NET_CHNAGE_INTERVAL = 4 * 60 * MIN_UNIT; //4小时
	
	public static final String SIGN_SUFFIX = "SIGN_SUFFIX_PLACEHOLDER";
}
