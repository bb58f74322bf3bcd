package com.galrovel.android.sdk.notify.alarmandservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.galrovel.android.sdk.notify.others.ConstantsHolder;
import com.galrovel.android.sdk.notify.uils.LogInfoGenerator;
import com.galrovel.android.sdk.notify.uils.LogUtils;
import com.galrovel.android.sdk.notify.uils.SPValueHandler;
import com.galrovel.android.sdk.notify.uils.TimeFormatter;

/**
 * @desc 轮询通知广播管理器
 */
public class PollingAlarmSender {

	private static final String TAG = "PollingAlarmSender";

	/**
	 * 发送轮询通知广播驱动请求下一次轮询
	 * 
	 * @param c
	 */
	@SuppressWarnings("deprecation")
	public static void sendAlarm(Context c) {
		long lastPollingTime = SPValueHandler.getLastPollingTime(c);
		if(lastPollingTime == -1){
			lastPollingTime = System.currentTimeMillis();
		}
		boolean lastPollingStatus = SPValueHandler.getLastPollingStatus(c);
		int failedNum = SPValueHandler.getPollingFailedNum(c);
		LogUtils.d(TAG, "上次轮询结果：" + LogInfoGenerator.generatorLogInfo(new String[]{"time", "status", "failedNum"}, new Object[]{TimeFormatter.format1(lastPollingTime), lastPollingStatus, failedNum}));
		
		//当前时间
		long now = System.currentTimeMillis();
		//异常处理，上次轮训的结束时间大于当前时间的话将上次的轮询结果重置
		if(lastPollingTime > now){
			LogUtils.d(TAG, "上次轮询结束时间大于当前时间，数据异常，重置上次轮询结果");
			SPValueHandler.clearLastPollingData(c);
			lastPollingTime = 0;
			lastPollingStatus = true;
			failedNum = 0;
		}
		
		//计算下一次轮询的时间
		long interval = 0;
		//上次轮询执行成功，使用正常的轮询间隔：POLLING_INTERVAL
		if(lastPollingStatus){
			LogUtils.v(TAG, "上次轮询执行成功 ");
			interval = ConstantsHolder.POLLING_INTERVAL;
		}else{
			//上次轮询执行失败
			if(failedNum > ConstantsHolder.POLLING_RETRY_INTERVAL.length){
				//失败次数超过了重试间隔的个数，清除上次轮询结果
				LogUtils.v(TAG, "上次轮询执行失败且超过了轮训重试次数，重置上次轮询结果");
				SPValueHandler.clearLastPollingData(c);
			}else{
				LogUtils.v(TAG, "上次轮询执行失败但是没有超过轮询重试次数");
				interval = ConstantsHolder.POLLING_RETRY_INTERVAL[failedNum - 1];
			}
		}
		//下次执行轮询时间
		long triggerAtTime = lastPollingTime + interval;

		Intent intent = new Intent(c, PollingEventReceiver.class);
		LogUtils.d(TAG, "下次轮询时间：" + TimeFormatter.format1(triggerAtTime));
		AlarmManager manager = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
		manager.set(AlarmManager.RTC_WAKEUP, triggerAtTime, PendingIntent
				.getBroadcast(c, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
	}
}
