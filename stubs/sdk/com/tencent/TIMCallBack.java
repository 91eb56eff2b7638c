/* Stand-in for the Tencent IM SDK (com.tencent.TIMCallBack): the result of a sign-in or sign-out. */
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
