/*
 * Wraps a server timestamp as text, empty until set; the setter keeps null as given.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

/**
 * 服务器时间 in unix seconds, as text.
 */
public class ServerTime {
    private String time = "";

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
