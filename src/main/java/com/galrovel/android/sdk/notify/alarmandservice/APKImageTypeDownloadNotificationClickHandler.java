package com.galrovel.android.sdk.notify.alarmandservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.galrovel.android.sdk.notify.others.ConstantsHolder;
import com.galrovel.android.sdk.notify.uils.APKFileInfo;
import com.galrovel.android.sdk.notify.uils.APKInfoGetter;
import com.galrovel.android.sdk.notify.uils.APKInstaller;
import com.galrovel.android.sdk.notify.uils.BreakpointResumeDownloader;
import com.galrovel.android.sdk.notify.uils.DBHelper;
import com.galrovel.android.sdk.notify.uils.Encrypter;
import com.galrovel.android.sdk.notify.uils.IdentifierGetter;
import com.galrovel.android.sdk.notify.uils.LogUtils;
import com.galrovel.android.sdk.notify.uils.MapBuilder;
import com.galrovel.android.sdk.notify.uils.NotificationBuilder;
import com.galrovel.android.sdk.notify.uils.Reporter;
import com.galrovel.android.sdk.notify.uils.SDHandler;

import java.io.File;
import java.util.Map;

/**
 * @desc 处理图片类型的notification的点击事件的service
 */
public class APKImageTypeDownloadNotificationClickHandler extends Service {

	private static final String TAG = "APKImageTypeDownloadNotificationClickHandler";

	@Override
	public IBinder onBind(Intent paramIntent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.v(TAG, "onCreate...");
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.v(TAG, "点击了图片类型的apk下载/apk下载重试的notification");
		final Bundle bundle = intent.getBundleExtra("data");
		final String id = bundle.getString("id");
		final String url = bundle.getString("url");
		final String title = bundle.getString("title");
		final String msg = bundle.getString("msg");
		final String icon = bundle.getString("icon");
		final String type = bundle.getString("type");
		final String iconPath = bundle.getString("iconPath");

		final Map<String, String> item = MapBuilder.buildMap(
				new String[] { "id", "title", "msg", "icon", "url", "type",
						"iconPath" }, new String[] { id, title, msg, icon, url,
						type, iconPath });
		
		//拼接文件下载存储路径
		final String fileDir = SDHandler.getSDRootDIR() + ConstantsHolder.DIR_APK_DOWNLOAD;
		//对下载地址进行base64转码作为文件名
		final String fileName = Encrypter.BASE64Encoder(url.getBytes());
		final Context context = getApplicationContext();
		final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		//显示下载中的notification，之后开始下载apk
		NotificationBuilder.buildImageApkDownloadingNotification(context, item, new NotificationBuilder.OnNotificationShowListener() {

			@Override
			public void doAfterShowStuff(final Notification notification) {
				new AsyncTask<Void, Integer, Integer>() {
					
					@Override
					protected Integer doInBackground(Void... params) {
						return BreakpointResumeDownloader.doBreakpointResumeDownload(context, url.trim(), fileDir, fileName, new BreakpointResumeDownloader.DownloadProgressUpdater() {
							
							@Override
							public void downloadProgressUpdate(int progress) {
								onProgressUpdate(progress);
							}
						});
					}
					
					@Override
					protected void onPostExecute(Integer downloadResult) {
						super.onPostExecute(downloadResult);
						//不论下载成功与否都删除掉显示下载进度的notification
						NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
						notificationManager.cancel(item.get("id"), ConstantsHolder.ID_NOTIFICATION_APKDOWNLOADING);
						
						// 0和3视为下载成功
						if(downloadResult != 0 && downloadResult != 3){
							//下载不成功
							LogUtils.v(TAG, "下载失败：" + item.toString());
							//显示下载失败的notification
							NotificationBuilder.buildImageApkDownloadFailedNotification(context, item);
						}else{
							//下载成功
							LogUtils.v(TAG, "下载成功：" + item.toString());
							// 插入下载成功事件到数据库
							DBHelper.insertItemIntoEventTable(context,
									item.get("id"),
									ConstantsHolder.EVENT_APK_DOWNLOAD_COMPLETE);
							
							//下载成功即刻上报一次数据
							Reporter.report(context);
							
							NotificationBuilder.buildAPKDownloadCompleteNotification(context, item);
							APKFileInfo apkFileInfo = APKInfoGetter.getApkFileInfo(context, fileDir + fileName);
							if(apkFileInfo != null){
								LogUtils.v(TAG, "下载成功，下载的apk文件信息：" + apkFileInfo);
								// 插入下载成功的文件信息到数据库
								DBHelper.insertItemIntoFileAndNotificationTable(context, id, fileDir + fileName, apkFileInfo.getPkgName());
								//安装apk
								APKInstaller.doNormalInstall(context, new File(fileDir + fileName));
							}else{
								LogUtils.v(TAG, "下载的apk信息不合法，没有获取到apk文件的信息");
							}
						}
						stopSelf(startId);
					}
					
					@Override
					protected void onProgressUpdate(Integer... values) {
						LogUtils.v(TAG, "进度更新：" + values[0]);
						//更新显示进度的notification的进度文字
						RemoteViews remoteView = notification.contentView;
						remoteView.setTextViewText(IdentifierGetter.getIDIdentifier(context, "galrovel_download_notification_image_tipsView"), values[0] + "%");
						notification.contentView = remoteView;
						manager.notify(id, ConstantsHolder.ID_NOTIFICATION_APKDOWNLOADING, notification);
					}
				}.execute();
			}
		});
		
		return Service.START_NOT_STICKY;
	}

}
