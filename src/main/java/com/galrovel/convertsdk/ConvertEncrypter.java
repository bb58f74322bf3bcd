/*
 * Returns Md5Utils' digest of text in lower case, using Locale.US so the device language cannot
 * change the mapping.
 */
package com.galrovel.convertsdk;

import com.galrovel.android.ad.sdk.internal.utils.Md5Utils;

import java.util.Locale;

public class ConvertEncrypter {

    public static String doMD5EncodeWithLowercase(String text) {
        return Md5Utils.md5(text).toLowerCase(Locale.US);
    }
}
