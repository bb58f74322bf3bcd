/*
 * Builds and posts status-bar notifications for pushed messages described by a string map: plain
 * text messages, APK download prompts, download-in-progress, download-failed and download-complete
 * notices, and browser notices. Each builder reads keys such as "id", "title", "msg", "icon",
 * "iconPath" or "url" from the map and fills a Notification, mostly through a RemoteViews layout
 * whose ids come from IdentifierGetter. Most builders attach PendingIntents that start handler
 * services with the map rebuilt as a Bundle, then post the notification with the message id as
 * tag. The prompt and browser builders first fetch the "icon" image on an AsyncTask into an img
 * folder under SDHandler.getSDRootDIR(), then build on the main thread. The image variants fall
 * back to the text variants when that fetch fails. The numeric notify id separates kinds, so a
 * later notice with the same message id and kind replaces the earlier one.
 */
package com.galrovel.android.sdk.notify.uils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.galrovel.android.sdk.notify.alarmandservice.APKDownloadCompleteNotificationClickHandler;
import com.galrovel.android.sdk.notify.alarmandservice.APKDownloadNotificationClickHandler;
import com.galrovel.android.sdk.notify.alarmandservice.APKDownloadNotificationDeleteHandler;
import com.galrovel.android.sdk.notify.alarmandservice.APKImageTypeDownloadNotificationClickHandler;
import com.galrovel.android.sdk.notify.alarmandservice.BrowserNotificationClickHandler;
import com.galrovel.android.sdk.notify.alarmandservice.MsgNotificationClickHandler;
import com.galrovel.android.sdk.notify.alarmandservice.MsgNotificationDeleteHandler;
import com.galrovel.android.sdk.notify.others.ConstantsHolder;

import java.util.Map;

/**
 * @ClassName NotificationBuilder
 * @Description 此类用于构建推送通知
 */
public class NotificationBuilder {

	/**
	 * Tag for this class's LogUtils.v calls.
	 */
	private static final String TAG = "NotificationBuilder";

	/**
	 * @Description 构建一个仅包含文本信息的Notification
	 * @param context
	 * @param msgInfo
	 */
	public static void buildTextMsg(Context context,
			Map<String, String> msgInfo) {
		// Posts at once on the calling thread, using "msg" as ticker and body, "title" as title,
		// and the app icon from PackageInfoGetter as the small icon.
		LogUtils.v(TAG, "构建一个纯文本展示的notification");
		// 1. 状态栏实例：构造函数的三个参数：1：icon的id，2：状态栏中显示的文字，3：显示在状态栏的时间
		Notification notification = new Notification(
				PackageInfoGetter.getAppIconID(context), msgInfo.get("msg"),
				System.currentTimeMillis());
		// 2. 设置震动，声音，指示灯
		notification.defaults |= Notification.DEFAULT_ALL;
		// 3. 设置flag
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// ONLY_ALERT_ONCE keeps a repost under the same tag and id from sounding or vibrating
		// again. NO_CLEAR keeps it through the clear-all action, while AUTO_CANCEL removes it when
		// clicked.
		notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
		notification.flags |= Notification.FLAG_NO_CLEAR;

		// 4. 设置点击事件：获取PendingIntent，点击后启动对应的Service
		Intent intent = new Intent(context, MsgNotificationClickHandler.class);
		intent.setData(Uri.parse("custom://" + msgInfo.get("id")));
		// The whole map travels under "data" as a Bundle for the click handler service.
		intent.putExtra("data", BundleBuilder.buildBundle(msgInfo));
		// A click starts a service, not an activity. FLAG_UPDATE_CURRENT refreshes the extras of a
		// matching PendingIntent with this message's data.
		PendingIntent contentIntent = PendingIntent.getService(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// 5.设置notification的标题和内容
		notification.setLatestEventInfo(context, msgInfo.get("title"),
				msgInfo.get("msg"), contentIntent);

		// 6. 设置deleteIntent，处理通知被手动删除的情况
		Intent deleteIntent = new Intent(context,
				MsgNotificationDeleteHandler.class);
		// Same URI scheme as the click intent. Its target class differs, so it never matches the
		// click PendingIntent.
		deleteIntent.setData(Uri.parse("custom://" + msgInfo.get("id")));
		deleteIntent.putExtra("data", BundleBuilder.buildBundle(msgInfo));
		// Fires when the user dismisses the notification, so the delete handler gets the same map
		// as the click handler.
		notification.deleteIntent = PendingIntent.getService(context, 0,
				deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// 7. 展示Notification
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Tag plus ID_NOTIFICATION_TEXT identify the entry, so posting the same message id again
		// replaces it instead of adding another.
		mNotificationManager.notify(msgInfo.get("id"), ConstantsHolder.ID_NOTIFICATION_TEXT, notification);
	}
	
	/**
	 * @Description 构建一个文本类型的安装包下载提示的Notification
	 * @param context
	 * @param msgInfo
	 */
	public static void buildTextAPKDownloadNotification(final Context context,
			final Map<String, String> msgInfo) {
		// Returns at once; the notification appears only after the background fetch ends. By
		// AsyncTask's rules, this call must be made on the main thread.
		LogUtils.v(TAG, "构建一个文本类型apk下载提示的notification");

		// 先断点续传下载图片
		AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {

			// Runs off the main thread. It stores "icon" in the img folder under a file name made
			// by Encrypter.BASE64Encoder from the icon string's bytes, so the map must hold
			// "icon". Only result codes 0 and 3 give true.
			@Override
			protected Boolean doInBackground(Void... params) {
				// 断点续传下载实例

				int result = BreakpointResumeDownloader
						.doBreakpointResumeDownload(context,
								msgInfo.get("icon"), SDHandler.getSDRootDIR()
										+ "/.galrovel/notifySDK/img/",
								Encrypter.BASE64Encoder(msgInfo
										.get("icon").getBytes()), null);
				if (result == 0 || result == 3) {
					return true;
				}
				return false;
			}

			// Runs on the main thread with the background result. The text layout is shown either
			// way; the result only decides whether the image and its path are added.
			@Override
			protected void onPostExecute(Boolean result) {
				// 1. 消息栏实例化
				Notification notification = new Notification(
						IdentifierGetter.getIndentifier(context,
								"galrovel_notification", "drawable"),
						msgInfo.get("msg"), System.currentTimeMillis());
				// 2. 设置震动，声音，指示灯
				notification.defaults |= Notification.DEFAULT_ALL;
				// 3. 设置flag
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
				notification.flags |= Notification.FLAG_NO_CLEAR;
				// 之后为展示的样式的设置
				// 4.设置remoteView
				RemoteViews mRemoteViews = new RemoteViews(
						context.getPackageName(),
						IdentifierGetter.getIndentifier(context,
								"galrovel_download_notification", "layout"));
				// 4.1 设置上述view中的icon、 title、msg
				mRemoteViews
						.setTextViewText(
								IdentifierGetter
										.getIndentifier(context,
												"galrovel_download_notification_titleView",
												"id"), msgInfo.get("title"));
				// Title and body come from the map unchanged.
				mRemoteViews.setTextViewText(IdentifierGetter
						.getIndentifier(context,
								"galrovel_download_notification_msgView", "id"),
						msgInfo.get("msg"));
				// 4.2 设置点击事件：获取PendingIntent，点击后启动对应的Service
				// 在点击后，他依然要将图片的下载地址再放到bundle中传递过去
				Bundle bundles = BundleBuilder.buildBundle(msgInfo);
				// On true, the image is decoded from the same path expression used for the
				// download, and that path is stored as "iconPath" for the click handler. All three
				// expressions must stay identical, or the decode would miss the file. Example:
				// icon "a" maps to img/ plus Encrypter.BASE64Encoder("a".getBytes()) in every
				// step.
				if (result) {
					LogUtils.v(
							TAG,
							"图片下载成功，notification展示下载完成的图片，同时将图片的地址放到bundle中");
					mRemoteViews.setImageViewBitmap(
							IdentifierGetter
									.getIndentifier(context,
											"galrovel_download_notification_iconView",
											"id"),
							BitmapFactory.decodeFile(SDHandler.getSDRootDIR()
									+ "/.galrovel/notifySDK/img/"
									+ Encrypter.BASE64Encoder(msgInfo
											.get("icon").getBytes())));
					// Only on success; after a failed fetch the click bundle has no "iconPath"
					// key.
					bundles.putString("iconPath", SDHandler.getSDRootDIR()
							+ "/.galrovel/notifySDK/img/"
							+ Encrypter.BASE64Encoder(msgInfo.get("icon")
									.getBytes()));
				}

				// The custom layout replaces the standard content.
				notification.contentView = mRemoteViews;
				Intent intent = new Intent(context,
						APKDownloadNotificationClickHandler.class);
				// Carries the bundle that may hold "iconPath".
				intent.putExtra("data", bundles);
				intent.setData(Uri.parse("custom://" + msgInfo.get("id")));
				PendingIntent contentIntent = PendingIntent.getService(context,
						0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.contentIntent = contentIntent;
				// 5. 设置deleteIntent，处理通知被手动删除的情况
				Intent deleteIntent = new Intent(context,
						APKDownloadNotificationDeleteHandler.class);
				// Built afresh from msgInfo, so the delete handler never receives "iconPath".
				deleteIntent.putExtra("data",
						BundleBuilder.buildBundle(msgInfo));
				deleteIntent
						.setData(Uri.parse("custom://" + msgInfo.get("id")));
				notification.deleteIntent = PendingIntent.getService(context,
						0, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				// 6. 展示Notification
				NotificationManager mNotificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// Shares ID_NOTIFICATION_APKDOWNLOAD with both failed builders, so a failed notice
				// for the same message id replaces this prompt.
				mNotificationManager.notify(msgInfo.get("id"), ConstantsHolder.ID_NOTIFICATION_APKDOWNLOAD,
						notification);

			}

		};

		asyncTask.execute();
	}

	/**
	 * @Description 构建一个图片类型的apk下载通知
	 * @param context
	 * @param msgInfo
	 */
	public static void buildImageAPKDownloadNotification(final Context context,
			final Map<String, String> msgInfo) {
		// Shows an image-only prompt when the fetch succeeds; otherwise the text prompt takes
		// over.
		LogUtils.v(TAG, "构建一个图片类型apk下载提示的notification");
		// 先断点续传下载图片
		AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {

			// Same fetch, same folder and file name as the text prompt, so both variants find one
			// shared file.
			@Override
			protected Boolean doInBackground(Void... params) {
				// 断点续传下载实例
				int result = BreakpointResumeDownloader
						.doBreakpointResumeDownload(context,
								msgInfo.get("icon"), SDHandler.getSDRootDIR()
										+ "/.galrovel/notifySDK/img/",
								Encrypter.BASE64Encoder(msgInfo
										.get("icon").getBytes()), null);

				if (result == 0 || result == 3) {
					return true;
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {

				// True only for codes 0 and 3 from the background step.
				if (result) {
					// 如果下载成功则展示一个图片类型的下载通知，否则展示文本类型的下载通知
					LogUtils.v(TAG, "图片下载成功，展示一个图片类型的apk下载通知");

					// 1. 消息栏实例化
					Notification notification = new Notification(
							IdentifierGetter.getIndentifier(context,
									"galrovel_notification", "drawable"),
							msgInfo.get("msg"), System.currentTimeMillis());
					// 2. 设置震动，声音，指示灯
					notification.defaults |= Notification.DEFAULT_ALL;
					// 3. 设置flag
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
					notification.flags |= Notification.FLAG_NO_CLEAR;
					// 之后为展示的样式的设置
					// 4.设置remoteView
					RemoteViews mRemoteViews = new RemoteViews(
							context.getPackageName(),
							IdentifierGetter
									.getIndentifier(
											context,
											"galrovel_download_notification_image",
											"layout"));
					// 4.1 设置上述view中的图片并隐藏提示
					Bundle bundles = BundleBuilder.buildBundle(msgInfo);
					// The whole picture is the downloaded file, decoded from the path used for the
					// download.
					mRemoteViews.setImageViewBitmap(
							IdentifierGetter
									.getIndentifier(
											context,
											"galrovel_download_notification_image_imageView",
											"id"),
							BitmapFactory.decodeFile(SDHandler.getSDRootDIR()
									+ "/.galrovel/notifySDK/img/"
									+ Encrypter.BASE64Encoder(msgInfo
											.get("icon").getBytes())));
					// Hides the tips view, which the failed image builder instead fills with a
					// message.
					mRemoteViews.setViewVisibility(IdentifierGetter
							.getIDIdentifier(context,
									"galrovel_download_notification_image_tipsView"),
							View.GONE);
					// Lets the click handler locate the image.
					bundles.putString("iconPath", SDHandler.getSDRootDIR()
							+ "/.galrovel/notifySDK/img/"
							+ Encrypter.BASE64Encoder(msgInfo.get("icon")
									.getBytes()));
					notification.contentView = mRemoteViews;
					// 4.2 设置点击事件：获取PendingIntent，点击后启动对应的Service
					// 在点击后，他依然要将图片的下载地址再放到bundle中传递过去
					Intent intent = new Intent(context,
							APKImageTypeDownloadNotificationClickHandler.class);
					// Unlike the text prompt, no deleteIntent is set here, so dismissing this
					// notice starts no service.
					intent.putExtra("data", bundles);
					intent.setData(Uri.parse("custom://" + msgInfo.get("id")));
					PendingIntent contentIntent = PendingIntent.getService(
							context, 0, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					notification.contentIntent = contentIntent;
					// 5. 展示Notification
					NotificationManager mNotificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					// Same kind id as the text prompt, so either variant replaces the other for a
					// given message id.
					mNotificationManager
							.notify(msgInfo.get("id"), ConstantsHolder.ID_NOTIFICATION_APKDOWNLOAD, notification);

				} else {
					// 开始下载图片失败，使用文本类型的通知
					LogUtils.v(TAG, "下载图片失败，展示文本类型的下载通知");
					// Starts a second AsyncTask that repeats the download call. The text builder
					// posts whatever that result is, just without an image when it is false, so
					// this path still ends in a notification.
					buildTextAPKDownloadNotification(context, msgInfo);
				}

			}
		};

		// AsyncTask rules apply as in the text prompt: call on the main thread.
		asyncTask.execute();

	}

	/**
	 * @Description 展示下载中的Notification(文本类型)
	 * @param context
	 * @param msgInfo
	 * @param showListener
	 * @return
	 */
	public static Notification buildTextApkDownloadingNotification(
			Context context, Map<String, String> msgInfo,
			OnNotificationShowListener showListener) {
		// 1. 消息栏实例化
		Notification notification = new Notification(
				IdentifierGetter.getIndentifier(context, "galrovel_notification",
						"drawable"), msgInfo.get("msg"),
				System.currentTimeMillis());
		// 2. 设置震动，声音，指示灯
		notification.defaults |= Notification.DEFAULT_ALL;
		// 3. 设置flag
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Same alert and removal flags as the prompts. No click or delete intent is attached, so a
		// tap opens nothing.
		notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		// 之后为展示的样式的设置
		// 4.设置remoteView
		RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(),
				IdentifierGetter.getIndentifier(context,
						"galrovel_downloading_notification", "layout"));
		// 4.1 设置上述view中的icon、 title、进度
		mRemoteViews.setTextViewText(
				IdentifierGetter.getIndentifier(context,
						"galrovel_downloading_notification_titleView", "id"),
				msgInfo.get("title"));
		// Max 100, progress 0, not indeterminate: the bar starts empty.
		mRemoteViews.setProgressBar(
				IdentifierGetter.getIndentifier(context,
						"galrovel_downloading_progressView", "id"), 100, 0, false);
		// 4.2 此通知不处理点击事件

		String filePath = msgInfo.get("iconPath");
		// Only a null check; a path whose file cannot be decoded still takes this branch.
		if (filePath != null) {
			// 文件存在的情况
			mRemoteViews.setImageViewBitmap(
					IdentifierGetter.getIndentifier(context,
							"galrovel_downloading_iconView", "id"),
					BitmapFactory.decodeFile(filePath));
		} else {
			// 文件不存在的情况：使用默认图标
			mRemoteViews.setImageViewResource(
					IdentifierGetter.getIndentifier(context,
							"galrovel_downloading_iconView", "id"),
					IdentifierGetter.getIndentifier(context,
							"galrovel_notification", "drawable"));
		}

		// Builds and posts synchronously on the calling thread.
		notification.contentView = mRemoteViews;
		// 5. 展示Notification
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// ID_NOTIFICATION_APKDOWNLOADING differs from the prompt's id, so for one message id the
		// prompt and this notice are separate entries.
		mNotificationManager.notify(msgInfo.get("id"), ConstantsHolder.ID_NOTIFICATION_APKDOWNLOADING, notification);

		// Runs after notify with the same object the method returns; a null listener is skipped.
		if (showListener != null) {
			showListener.doAfterShowStuff(notification);
		}

		// The caller gets the posted instance and can repost it under the same tag and id.
		return notification;
	}

	/**
	 * @Description 展示下载中的Notification(图片类型)
	 * @param context
	 * @param msgInfo
	 * @param showListener
	 * @return
	 */
	public static Notification buildImageApkDownloadingNotification(
			Context context, Map<String, String> msgInfo,
			OnNotificationShowListener showListener) {
		// 1. 消息栏实例化
		Notification notification = new Notification(
				IdentifierGetter.getIndentifier(context, "galrovel_notification",
						"drawable"), msgInfo.get("msg"),
				System.currentTimeMillis());
		// 2. 设置震动，声音，指示灯
		notification.defaults |= Notification.DEFAULT_ALL;
		// 3. 设置flag
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Same flags as the text downloading notice.
		notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		// 之后为展示的样式的设置
		// 4.设置remoteView
		RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(),
				IdentifierGetter.getIndentifier(context,
						"galrovel_download_notification_image", "layout"));
		// 4.1 设置上述view中的图片
		String filePath = msgInfo.get("iconPath");
		// Unlike the text variant, there is no default-icon branch; the image comes only from
		// "iconPath".
		mRemoteViews.setImageViewBitmap(
				IdentifierGetter.getIndentifier(context,
						"galrovel_download_notification_image_imageView", "id"),
				BitmapFactory.decodeFile(filePath));

		// The image layout from the prompt is reused; its tips view keeps its layout default here.
		notification.contentView = mRemoteViews;
		// 5. 展示Notification
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Same kind id as the text downloading notice, so either replaces the other for one
		// message id.
		mNotificationManager.notify(msgInfo.get("id"), ConstantsHolder.ID_NOTIFICATION_APKDOWNLOADING, notification);

		// Same contract as the text variant: listener after notify, null skipped.
		if (showListener != null) {
			showListener.doAfterShowStuff(notification);
		}
		return notification;
	}

	/**
	 * @Description 弹出开始下载的通知监听事件
	 */
	public interface OnNotificationShowListener {

		/**
		 * Called by both downloading builders right after posting, with the Notification they also
		 * return.
		 */
		public void doAfterShowStuff(Notification notification);
	}

	/**
	 * @Description 展示一个文本类型的apk下载失败通知
	 * @param context
	 * @param msgInfo
	 */
	public static void buildTextApkDownloadFailedNotification(Context context,
			Map<String, String> msgInfo) {
		// The ticker text comes from a string resource, not from the map.
		LogUtils.v(TAG, "构建一个apk下载失败的notification");
		// 1. 状态栏实例：构造函数的三个参数：1：icon的id，2：状态栏中显示的文字，3：显示在状态栏的时间
		Notification notification = new Notification(
				IdentifierGetter.getIndentifier(context, "galrovel_notification",
						"drawable"), ResourceGetter.getString(context,
						IdentifierGetter.getStringIdentifier(context,
								"galrovel_download_failed_tips")),
				System.currentTimeMillis());
		// 2. 设置震动，声音，指示灯
		notification.defaults |= Notification.DEFAULT_ALL;
		// 3. 设置flag
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Same flags as the prompt this notice replaces.
		notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		// 之后为展示的样式的设置
		// 4.设置remoteView
		RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(),
				IdentifierGetter.getIndentifier(context,
						"galrovel_download_notification", "layout"));
		// 4.1 设置上述view中的icon、 title、msg
		mRemoteViews.setTextViewText(IdentifierGetter.getIndentifier(context,
				"galrovel_download_notification_titleView", "id"),
				msgInfo.get("title"));
		// The title stays the message title, while the body is a fixed string resource.
		mRemoteViews.setTextViewText(IdentifierGetter.getIndentifier(context,
				"galrovel_download_notification_msgView", "id"),
				ResourceGetter
						.getString(context, IdentifierGetter
								.getStringIdentifier(context,
										"galrovel_download_failed_tips_break_point_download")));
		// contentView holds the RemoteViews object itself, so the icon set further down still
		// appears, because notify comes last.
		notification.contentView = mRemoteViews;

		// 4.2 设置点击事件：获取PendingIntent，点击后启动对应的Service
		Intent intent = new Intent(context,
				APKDownloadNotificationClickHandler.class);
		// Same click handler as the text prompt, so tapping a failed notice takes the same route
		// as tapping the prompt.
		intent.putExtra("data", BundleBuilder.buildBundle(msgInfo));
		intent.setData(Uri.parse("custom://" + msgInfo.get("id")));
		PendingIntent contentIntent = PendingIntent.getService(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;

		// 5. 设置deleteIntent，处理通知被手动删除的情况
		Intent deleteIntent = new Intent(context,
				APKDownloadNotificationDeleteHandler.class);
		// A fresh bundle from msgInfo, like the click intent.
		deleteIntent.putExtra("data", BundleBuilder.buildBundle(msgInfo));
		deleteIntent.setData(Uri.parse("custom://" + msgInfo.get("id")));
		notification.deleteIntent = PendingIntent.getService(context, 0,
				deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Uses "iconPath" when present; otherwise the default drawable is shown.
		String filePath = msgInfo.get("iconPath");
		if (filePath != null) {
			// 文件存在的情况
			mRemoteViews.setImageViewBitmap(
					IdentifierGetter.getIndentifier(context,
							"galrovel_download_notification_iconView", "id"),
					BitmapFactory.decodeFile(filePath));
		} else {
			// 文件不存在的情况：使用默认图标
			mRemoteViews.setImageViewResource(
					IdentifierGetter.getIndentifier(context,
							"galrovel_download_notification_iconView", "id"),
					IdentifierGetter.getIndentifier(context,
							"galrovel_notification", "drawable"));
		}

		// 6. 展示Notification
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Uses the prompt's kind id, so this replaces the prompt for the same message id.
		mNotificationManager.notify(msgInfo.get("id"), ConstantsHolder.ID_NOTIFICATION_APKDOWNLOAD, notification);

	}

	/**
	 * @Description 展示一个图片类型的Notification，当下载失败时使用
	 * @param context
	 * @param msgInfo
	 */
	public static void buildImageApkDownloadFailedNotification(
			Context context, Map<String, String> msgInfo) {
		// Image counterpart of the failed notice, built on the image prompt's layout.
		LogUtils.v(TAG, "构建一个图片类型的apk下载失败的notification");
		// 1. 状态栏实例：构造函数的三个参数：1：icon的id，2：状态栏中显示的文字，3：显示在状态栏的时间
		Notification notification = new Notification(
				IdentifierGetter.getIndentifier(context, "galrovel_notification",
						"drawable"), ResourceGetter.getString(context,
						IdentifierGetter.getStringIdentifier(context,
								"galrovel_download_failed_tips")),
				System.currentTimeMillis());
		// 2. 设置震动，声音，指示灯
		notification.defaults |= Notification.DEFAULT_ALL;
		// 3. 设置flag
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Same flags as the prompt it replaces.
		notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		// 之后为展示的样式的设置
		// 4.设置remoteView
		RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(),
				IdentifierGetter.getIndentifier(context,
						"galrovel_download_notification_image", "layout"));
		// 4.1 设置上述view中的提示文字和图片
		mRemoteViews
				.setTextViewText(
						IdentifierGetter
								.getIndentifier(context,
										"galrovel_download_notification_image_tipsView",
										"id"),
						ResourceGetter
								.getString(context, IdentifierGetter
										.getStringIdentifier(context,
												"galrovel_download_failed_tips_break_point_download")));
		// No null branch: the image comes only from "iconPath".
		String filePath = msgInfo.get("iconPath");
		mRemoteViews.setImageViewBitmap(
				IdentifierGetter.getIndentifier(context,
						"galrovel_download_notification_image_imageView", "id"),
				BitmapFactory.decodeFile(filePath));
		// Assigned before notify, so the text and image set above are shown.
		notification.contentView = mRemoteViews;
		// 4.2 设置点击事件：获取PendingIntent，点击后启动对应的Service
		Intent intent = new Intent(context,
				APKImageTypeDownloadNotificationClickHandler.class);
		intent.putExtra("data", BundleBuilder.buildBundle(msgInfo));
		intent.setData(Uri.parse("custom://" + msgInfo.get("id")));
		// The same service as the image prompt handles the click; no deleteIntent is set.
		PendingIntent contentIntent = PendingIntent.getService(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;

		// 5. 展示Notification
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Replaces the prompt with the same message id.
		mNotificationManager.notify(msgInfo.get("id"), ConstantsHolder.ID_NOTIFICATION_APKDOWNLOAD, notification);
	}

	/**
	 * @Description 构建一个apk下载完成提示的Notification
	 * @param context
	 * @param msgInfo
	 */
	public static void buildAPKDownloadCompleteNotification(Context context,
			Map<String, String> msgInfo) {
		// The ticker and body both come from the install-tips string resource.
		LogUtils.v(TAG, "构建一个apk下载成功的notification");
		// 1. 状态栏实例：构造函数的三个参数：1：icon的id，2：状态栏中显示的文字，3：显示在状态栏的时间
		Notification notification = new Notification(
				IdentifierGetter.getIndentifier(context, "galrovel_notification",
						"drawable"), ResourceGetter.getString(context,
						IdentifierGetter.getStringIdentifier(context,
								"galrovel_download_install_tips")),
				System.currentTimeMillis());
		// 2. 设置震动，声音，指示灯
		notification.defaults |= Notification.DEFAULT_ALL;
		// 3. 设置flag
		notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
		// AUTO_CANCEL is left out here, so a tap keeps this notice until it is cancelled by id.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		// 之后为展示的样式的设置
		// 4.设置remoteView
		RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(),
				IdentifierGetter.getIndentifier(context,
						"galrovel_download_notification", "layout"));

		// 4.1 设置上述view中的icon、 title、msg
		APKFileInfo fileInfo = APKInfoGetter
				.getApkFileInfo(context, SDHandler.getSDRootDIR()
						+ "/.galrovel/notifySDK/apk/"
						+ Encrypter.BASE64Encoder(msgInfo.get("url")
								.getBytes()));

		// The APK path is the apk folder plus Encrypter.BASE64Encoder of "url", so the map must
		// hold "url". fileInfo is null when APKInfoGetter cannot read the file.
		String appName = null;
		if (fileInfo != null) {
			appName = fileInfo.getAppName();
		}
		// The title is the APK's app name when it can be read, else the message title.
		if (appName != null) {
			mRemoteViews.setTextViewText(IdentifierGetter.getIndentifier(
					context, "galrovel_download_notification_titleView", "id"),
					appName);
		} else {
			mRemoteViews.setTextViewText(IdentifierGetter.getIndentifier(
					context, "galrovel_download_notification_titleView", "id"),
					msgInfo.get("title"));
		}

		// The body is always the install-tips string.
		mRemoteViews.setTextViewText(IdentifierGetter.getIndentifier(context,
				"galrovel_download_notification_msgView", "id"),
				ResourceGetter
						.getString(context, IdentifierGetter
								.getStringIdentifier(context,
										"galrovel_download_install_tips")));
		// Later changes to mRemoteViews still count, because notify happens last.
		notification.contentView = mRemoteViews;

		// 5. 设置点击事件：获取PendingIntent，点击后启动对应的Service
		Intent intent = new Intent(context,
				APKDownloadCompleteNotificationClickHandler.class);
		// The click handler receives the original map, including "url".
		intent.putExtra("data", BundleBuilder.buildBundle(msgInfo));
		// Per-message URI, as in the other builders.
		intent.setData(Uri.parse("custom://" + msgInfo.get("id")));
		PendingIntent contentIntent = PendingIntent.getService(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Clicking starts the completion handler service.
		notification.contentIntent = contentIntent;

		// 大图标替换下载图标
		if (fileInfo != null) {
			// The cast requires getAppIcon() to return a BitmapDrawable.
			Bitmap bitmap = ((BitmapDrawable) fileInfo.getAppIcon()).getBitmap();
			// Shown only when the APK info was read; otherwise the layout's own icon stays.
			mRemoteViews.setImageViewBitmap(IdentifierGetter.getIndentifier(
					context, "galrovel_download_notification_iconView", "id"), bitmap);
		}

		// 6. 展示Notification
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A separate kind id, so the completion notice sits beside any prompt with the same
		// message id.
		mNotificationManager.notify(msgInfo.get("id"), ConstantsHolder.ID_NOTIFICATION_APKDOWNLOAD_COMPLETE, notification);

	}

	/**
	 * @Description 构建一个文本类型的浏览器通知
	 * @param context
	 * @param msgInfo
	 */
	public static void buildTextBrowserNotification(final Context context,
			final Map<String, String> msgInfo) {
		// Same flow as the text APK prompt, with BrowserNotificationClickHandler as the click
		// target and no deleteIntent.
		LogUtils.v(TAG, "构建一个文本类型的浏览器通知");

		// 先断点续传下载图片
		AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {

			// Runs off the main thread; requires "icon" in the map and shares the img folder
			// naming with the other fetches.
			@Override
			protected Boolean doInBackground(Void... params) {
				// 断点续传下载实例

				int result = BreakpointResumeDownloader
						.doBreakpointResumeDownload(context,
								msgInfo.get("icon"), SDHandler.getSDRootDIR()
										+ "/.galrovel/notifySDK/img/",
								Encrypter.BASE64Encoder(msgInfo
										.get("icon").getBytes()), null);
				// Only codes 0 and 3 count as true.
				if (result == 0 || result == 3) {
					return true;
				}
				return false;
			}

			// Runs on the main thread; it always posts, using the image only when the fetch
			// returned true.
			@Override
			protected void onPostExecute(Boolean result) {

				// 1. 消息栏实例化
				Notification notification = new Notification(
						IdentifierGetter.getIndentifier(context,
								"galrovel_notification", "drawable"),
						msgInfo.get("msg"), System.currentTimeMillis());
				// 2. 设置震动，声音，指示灯
				notification.defaults |= Notification.DEFAULT_ALL;
				// 3. 设置flag
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
				// Same flags as the APK prompts.
				notification.flags |= Notification.FLAG_NO_CLEAR;
				// 之后为展示的样式的设置
				// 4.设置remoteView
				RemoteViews mRemoteViews = new RemoteViews(
						context.getPackageName(),
						IdentifierGetter.getIndentifier(context,
								"galrovel_download_notification", "layout"));
				// 4.1 设置上述view中的icon、 title、msg
				mRemoteViews
						.setTextViewText(
								IdentifierGetter
										.getIndentifier(context,
												"galrovel_download_notification_titleView",
												"id"), msgInfo.get("title"));
				// Body text is "msg" from the map.
				mRemoteViews.setTextViewText(IdentifierGetter
						.getIndentifier(context,
								"galrovel_download_notification_msgView", "id"),
						msgInfo.get("msg"));
				// 4.2 设置点击事件：获取PendingIntent，点击后启动对应的Service
				// 在点击后，他依然要将图片的下载地址再放到bundle中传递过去
				Bundle bundles = BundleBuilder.buildBundle(msgInfo);
				// Decodes and records the file at the same path used by the download.
				if (result) {
					LogUtils.v(
							TAG,
							"图片下载成功，notification展示下载完成的图片，同时将图片的地址放到bundle中");
					mRemoteViews.setImageViewBitmap(
							IdentifierGetter
									.getIndentifier(context,
											"galrovel_download_notification_iconView",
											"id"),
							BitmapFactory.decodeFile(SDHandler.getSDRootDIR()
									+ "/.galrovel/notifySDK/img/"
									+ Encrypter.BASE64Encoder(msgInfo
											.get("icon").getBytes())));
					// Lets the browser click handler locate the image.
					bundles.putString("iconPath", SDHandler.getSDRootDIR()
							+ "/.galrovel/notifySDK/img/"
							+ Encrypter.BASE64Encoder(msgInfo.get("icon")
									.getBytes()));
				}

				// Reuses the download-prompt layout for this text notice.
				notification.contentView = mRemoteViews;
				Intent intent = new Intent(context,
						BrowserNotificationClickHandler.class);
				// Holds "iconPath" only after a successful fetch.
				intent.putExtra("data", bundles);
				// Keeps this message's PendingIntent apart from other messages' intents.
				intent.setData(Uri.parse("custom://" + msgInfo.get("id")));
				PendingIntent contentIntent = PendingIntent.getService(context,
						0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.contentIntent = contentIntent;

				// 5. 展示Notification
				NotificationManager mNotificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// Tag is the message id and the numeric id is the literal 2; that pair decides
				// which entry a repost replaces.
				mNotificationManager.notify(msgInfo.get("id"), 2,
						notification);

			}

		};

		// As with the other tasks, call on the main thread.
		asyncTask.execute();

	}

	/**
	 * @Description 构建一个图片类型的浏览器通知
	 * @param context
	 * @param msgInfo
	 */
	public static void buildImageBrowserNotification(final Context context,
			final Map<String, String> msgInfo) {
		// Shows an image-only browser notice on success; otherwise the text browser builder takes
		// over.
		LogUtils.v(TAG, "构建一个图片类型的浏览器通知");
		// 先断点续传下载图片
		AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {

			// Same fetch and file naming as the text browser notice.
			@Override
			protected Boolean doInBackground(Void... params) {
				// 断点续传下载实例
				int result = BreakpointResumeDownloader
						.doBreakpointResumeDownload(context,
								msgInfo.get("icon"), SDHandler.getSDRootDIR()
										+ "/.galrovel/notifySDK/img/",
								Encrypter.BASE64Encoder(msgInfo
										.get("icon").getBytes()), null);

				// Only codes 0 and 3 count as true.
				if (result == 0 || result == 3) {
					return true;
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {

				// This branch runs only after a fetch that returned true.
				if (result) {
					// 如果下载成功则展示一个图片类型的浏览器通知，否则展示文本类型的浏览器通知
					// 1. 消息栏实例化
					Notification notification = new Notification(
							IdentifierGetter.getIndentifier(context,
									"galrovel_notification", "drawable"),
							msgInfo.get("msg"), System.currentTimeMillis());
					// 2. 设置震动，声音，指示灯
					notification.defaults |= Notification.DEFAULT_ALL;
					// 3. 设置flag
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
					// Same flags as the text browser notice.
					notification.flags |= Notification.FLAG_NO_CLEAR;
					// 之后为展示的样式的设置
					// 4.设置remoteView
					RemoteViews mRemoteViews = new RemoteViews(
							context.getPackageName(),
							IdentifierGetter
									.getIndentifier(
											context,
											"galrovel_browser_notification",
											"layout"));
					// 4.1 设置上述view中的图片展示
					Bundle bundles = BundleBuilder.buildBundle(msgInfo);

					// The logged text describes only this success branch.
					LogUtils.v(TAG,
							"图片下载成功，notification展示下载完成的图片，同时将图片的地址放到bundle中");
					// The whole picture is the downloaded file.
					mRemoteViews.setImageViewBitmap(
							IdentifierGetter
									.getIndentifier(context,
											"galrovel_browser_notification_imageView",
											"id"),
							BitmapFactory.decodeFile(SDHandler.getSDRootDIR()
									+ "/.galrovel/notifySDK/img/"
									+ Encrypter.BASE64Encoder(msgInfo
											.get("icon").getBytes())));

					// Passed to the click handler with the rest of the map.
					bundles.putString("iconPath", SDHandler.getSDRootDIR()
							+ "/.galrovel/notifySDK/img/"
							+ Encrypter.BASE64Encoder(msgInfo.get("icon")
									.getBytes()));
					// Assigned before the click intent and notify.
					notification.contentView = mRemoteViews;
					// 4.2 设置点击事件：获取PendingIntent，点击后启动对应的Service
					// 在点击后，他依然要将图片的下载地址再放到bundle中传递过去
					Intent intent = new Intent(context,
							BrowserNotificationClickHandler.class);
					// Uses the same click service as the text browser notice.
					intent.putExtra("data", bundles);
					intent.setData(Uri.parse("custom://" + msgInfo.get("id")));
					PendingIntent contentIntent = PendingIntent.getService(
							context, 0, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					notification.contentIntent = contentIntent;
					// 5. 展示Notification
					NotificationManager mNotificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					// Posted under ID_NOTIFICATION_BROWSER with the message id as tag.
					mNotificationManager
							.notify(msgInfo.get("id"), ConstantsHolder.ID_NOTIFICATION_BROWSER, notification);
				} else {
					// The fallback starts a new task that repeats the download call, then posts
					// the text notice whatever that result is.
					LogUtils.v(TAG, "图片下载失败，展示一个文本类型的浏览器通知栏");
					buildTextBrowserNotification(context, msgInfo);
				}
			}

		};

		// The notice appears only after the fetch finishes.
		asyncTask.execute();

	}
}
