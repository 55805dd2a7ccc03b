package com.aliyun.player.nativeclass;

/** Stand-in for the Aliyun player SDK's network settings (not served): kept, not used. */
public class PlayerConfig {
    public int mNetworkTimeout;
    public int mNetworkRetryCount;
    public int mMaxDelayTime;
    public int mStartBufferDuration;
}
