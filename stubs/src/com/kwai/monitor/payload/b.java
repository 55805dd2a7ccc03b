package com.kwai.monitor.payload;

import android.content.Context;

/**
 * Stand-in for the obfuscated channel reader of the Kuaishou monitor SDK (not served): reads the
 * APK entry META-INF/kwai_channel of the installed app; null when there is none.
 */
public class b {
    public static String a(Context context) {
        return com.tencent.vasdolly.helper.ChannelReaderUtil.readEntry(context.getApplicationInfo().sourceDir, "META-INF/kwai_channel");
    }
}
