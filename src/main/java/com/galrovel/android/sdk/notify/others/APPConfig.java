package com.galrovel.android.sdk.notify.others;

public class APPConfig {
	public static final class LogConfig {
		/**
		 * 日志总开关
		 */
		public static final boolean isLogEnabled = false;
	}

	public static final class NetConfig {
		/** 默认请求编码 */
		public static final String DEFAULT_CHAR_SET = "utf-8";
		/** 默认连接超时时间 */
		public static final int CONNECT_TIME_OUT = 50000;
		/** 默认读取超时时间 */
		public static final int READ_TIME_OUT = 60000;

	}
}
