package com.aliyun.player;

import android.content.Context;

/** Stand-in for the Aliyun player SDK's factory (not served): makes the stand-in AliPlayer. */
public class AliPlayerFactory {
    public static AliPlayer createAliPlayer(Context context) {
        return new AliPlayer();
    }
}
