package com.aliyun.player.source;

/** Stand-in for the Aliyun player SDK's URL source (not served): a file path or URL. */
public class UrlSource {
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
