package com.draveno.common.upload;

import java.util.List;

public interface UploadCallback {
    /**
     * Always called once, on the main thread; success is false if any file failed.
     */
    void onFinish(List<UploadBean> list, boolean success);
}
