// Stand-in for the Umeng community SDK's LoginListener (not served by any registry): status 0 = OK.
package com.umeng.comm.core.login;

import com.umeng.comm.core.beans.CommUser;

public interface LoginListener {
    void onStart();

    void onComplete(int status, CommUser user);
}
