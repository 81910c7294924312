package com.draveno.common.mob;

/**
 * What to share; for now a local image file.
 */
public class ShareData {
    private String mLocalPath;

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }
}
