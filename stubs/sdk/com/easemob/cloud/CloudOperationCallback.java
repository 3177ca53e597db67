/* Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): callback of a file upload/download (HttpFileManager). */
package com.easemob.cloud;

public interface CloudOperationCallback {
    void onSuccess(String result);

    void onError(String error);

    void onProgress(int progress);
}
