// Stand-in for the QQ connect SDK's IUiListener (not served by any registry): the result of a QQ call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
