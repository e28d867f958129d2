package com.torbelio.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records analytics events on the device, in memory: each event keeps its key, its parameters,
 * the time, and the user, location, page, device and push details set so far. Nothing is
 * uploaded.
 */
public class Analytics {

    /** One recorded event; context holds the profile values at the time it was recorded. */
    public static class Event {
        public final String key;
        public final Map<String, Object> params;
        public final Map<String, String> context;
        public final long time;

        Event(String key, Map<String, Object> params, Map<String, String> context) {
            this.key = key;
            this.params = params;
            this.context = context;
            this.time = System.currentTimeMillis();
        }
    }

    private static final Analytics INSTANCE = new Analytics();

    private final List<Event> mEvents = new ArrayList<>();
    private final Map<String, String> mContext = new HashMap<>();
    private boolean mLogging;

    public static Analytics sharedInstance() {
        return INSTANCE;
    }

    public void recordEvent(String key) {
        recordEvent(key, null);
    }

    public synchronized void recordEvent(String key, Map<String, Object> params) {
        Event e = new Event(key, params == null ? Collections.emptyMap() : new HashMap<>(params), new HashMap<>(mContext));
        mEvents.add(e);
        if (mLogging) {
            Log.i("Analytics", key + " " + e.params + " " + e.context);
        }
    }

    /** The events recorded so far, oldest first. */
    public synchronized List<Event> getEvents() {
        return new ArrayList<>(mEvents);
    }

    public void setUserId(String userId) {
        put("uid", userId);
    }

    public void setLocation(String latitude, String longitude) {
        put("lat", latitude);
        put("lon", longitude);
    }

    public void setPageDpl(String pageDpl) {
        put("page_dpl", pageDpl);
    }

    public void setIMEI(String imei) {
        put("imei", imei);
    }

    public void setPushInfo(String token, String pushChannel) {
        put("push_token", token);
        put("push_channel", pushChannel);
    }

    public void setLoggingEnabled(boolean enabled) {
        mLogging = enabled;
    }

    /** Events stay on the device, so there is no upload whose HTTP method could be forced. */
    public void setHttpPostForced(boolean forced) {
    }

    private synchronized void put(String name, String value) {
        mContext.put(name, value);
    }
}
