/*
 * Reads the device identifier from the telephony service and turns a missing value or a refused
 * permission into an empty string.
 */
package com.elralix.android.e7appsdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneInfoHandler {

    /**
     * The phone's IMEI, or "" where the phone gives none.
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
