// Stand-in for the Umeng community SDK's Listeners (not served by any registry): callbacks of community requests,
// called on the main thread.
package com.umeng.comm.core.listeners;

public class Listeners {
    public interface FetchListener<T> {
        void onStart();

        void onComplete(T response);
    }

    public static abstract class SimpleFetchListener<T> implements FetchListener<T> {
        @Override
        public void onStart() {
        }
    }
}
