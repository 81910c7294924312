package com.draveno.common.upload;

import java.io.File;

/**
 * A local file to upload; after a successful upload it holds the name the server gave it.
 */
public class UploadBean {
    private final File mFile;
    private String mRemoteFileName;

    public UploadBean(File file) {
        mFile = file;
    }

    public File getFile() {
        return mFile;
    }

    public String getRemoteFileName() {
        return mRemoteFileName;
    }

    public void setRemoteFileName(String remoteFileName) {
        mRemoteFileName = remoteFileName;
    }
}
