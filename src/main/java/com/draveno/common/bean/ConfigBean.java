package com.draveno.common.bean;

/**
 * App configuration from the server: the latest version and the enabled third-party logins.
 */
public class ConfigBean {
    private String version;
    private String updateDes;
    private String downloadApkUrl;
    /**
     * Enabled third-party login platforms, comma separated, e.g. "qq,wx".
     */
    private String loginType;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpdateDes() {
        return updateDes;
    }

    public void setUpdateDes(String updateDes) {
        this.updateDes = updateDes;
    }

    public String getDownloadApkUrl() {
        return downloadApkUrl;
    }

    public void setDownloadApkUrl(String downloadApkUrl) {
        this.downloadApkUrl = downloadApkUrl;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
