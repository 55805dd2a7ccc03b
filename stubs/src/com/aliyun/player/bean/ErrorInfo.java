package com.aliyun.player.bean;

/** Stand-in for the Aliyun player SDK's error event (not served): its code. */
public class ErrorInfo {
    private final int code;

    public ErrorInfo(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
