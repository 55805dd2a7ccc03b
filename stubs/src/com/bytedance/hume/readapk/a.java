package com.bytedance.hume.readapk;

import android.content.Context;

/**
 * Stand-in for the obfuscated channel reader of the ByteDance (hume) SDK (not served): reads the
 * APK entry META-INF/hume_channel of the installed app; null when there is none.
 */
public class a {
    public static String f(Context context) {
        return com.tencent.vasdolly.helper.ChannelReaderUtil.readEntry(context.getApplicationInfo().sourceDir, "META-INF/hume_channel");
    }
}
