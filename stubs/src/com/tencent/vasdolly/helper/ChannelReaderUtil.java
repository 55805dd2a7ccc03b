package com.tencent.vasdolly.helper;

import android.content.Context;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for VasDolly's channel reader (com.tencent.vasdolly:helper is not served): reads the
 * APK entry META-INF/vasdolly_channel of the installed app; null when there is none.
 */
public class ChannelReaderUtil {
    public static String getChannel(Context context) {
        return readEntry(context.getApplicationInfo().sourceDir, "META-INF/vasdolly_channel");
    }

    /** The trimmed text of one entry of an APK, or null. */
    public static String readEntry(String apkPath, String name) {
        try (ZipFile zip = new ZipFile(apkPath)) {
            ZipEntry entry = zip.getEntry(name);
            if (entry == null) return null;
            return new String(zip.getInputStream(entry).readAllBytes(), "UTF-8").trim();
        } catch (Exception e) {
            return null;
        }
    }
}
