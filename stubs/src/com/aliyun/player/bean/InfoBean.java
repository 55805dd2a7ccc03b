package com.aliyun.player.bean;

/** Stand-in for the Aliyun player SDK's info event (not served): a code and its values. */
public class InfoBean {
    private final InfoCode code;
    private final long extraValue;
    private final String extraMsg;

    public InfoBean(InfoCode code, long extraValue, String extraMsg) {
        this.code = code;
        this.extraValue = extraValue;
        this.extraMsg = extraMsg;
    }

    public InfoCode getCode() {
        return code;
    }

    /** For CurrentPosition: the position in milliseconds. */
    public long getExtraValue() {
        return extraValue;
    }

    public String getExtraMsg() {
        return extraMsg;
    }
}
