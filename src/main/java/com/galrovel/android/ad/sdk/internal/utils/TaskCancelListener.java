/*
 * Cancels the given HttpRequestTask when its dialog is cancelled, passing true to cancel.
 */
package com.galrovel.android.ad.sdk.internal.utils;

import android.content.DialogInterface;

final class TaskCancelListener implements DialogInterface.OnCancelListener {
	
	private HttpRequestTask task;
	
	TaskCancelListener(HttpRequestTask task) {
		this.task = task;
	}

	@Override
	public final void onCancel(DialogInterface arg0) {
		task.cancel(true);
	}

}
