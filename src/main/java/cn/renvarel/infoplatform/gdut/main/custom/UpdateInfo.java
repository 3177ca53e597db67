/*
 * Mutable holder for one update description: version code and name, the parameters used to request
 * the download address, and that address.
 */
package cn.renvarel.infoplatform.gdut.main.custom;

public class UpdateInfo {

    /**
     * Defaults are 0 and empty strings, so a fresh instance never counts as newer than a positive
     * current version code, and its getters return non-null until set to null.
     */
    private int versionCode = 0;
    private String requestParams = "";
    private String downloadUrl = "";
    private String versionName = "";

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setRequestParams(String params) {
        this.requestParams = params;
    }

    public String getRequestParams() {
        return requestParams;
    }

    public void setDownloadUrl(String bundlePath) {
        this.downloadUrl = bundlePath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return versionName;
    }
}
