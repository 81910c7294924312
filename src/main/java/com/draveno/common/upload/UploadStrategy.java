/*
 * Uploads a list of files and reports the outcome to a callback.
 */
package com.draveno.common.upload;

import java.util.List;

public interface UploadStrategy {
    void upload(List<UploadBean> list, boolean needCompress, UploadCallback callback);
}
