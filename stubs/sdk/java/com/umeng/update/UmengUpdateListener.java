// Stand-in for Umeng's UmengUpdateListener (not served by any registry): status 0 = update, 1 = no update.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
