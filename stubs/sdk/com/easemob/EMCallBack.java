/* Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): the callback of login and sendMessage. */
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
