package com.aliyun.player.nativeclass;

/** Stand-in for the Aliyun player SDK's cache settings (not served): accepted, not used. */
public class CacheConfig {
    public boolean mEnable;
    public long mMaxDurationS;
    public String mDir;
    public int mMaxSizeMB;
}
