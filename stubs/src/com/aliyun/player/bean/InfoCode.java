package com.aliyun.player.bean;

/** Stand-in for the Aliyun player SDK's info codes (not served): the ones the app reads. */
public enum InfoCode {
    AutoPlayStart, LoopingStart, CurrentPosition
}
