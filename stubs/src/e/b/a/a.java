package e.b.a;

import com.tencent.vasdolly.helper.ChannelReaderUtil;

/**
 * Stand-in for the obfuscated APK channel reader (not served): reads the channel that a
 * packaging step wrote into the APK as the entry META-INF/channel; null when there is none.
 */
public class a {
    public static String b(String apkPath) {
        return ChannelReaderUtil.readEntry(apkPath, "META-INF/channel");
    }
}
