/*
 * Callbacks for the pptscroll position, and for the pptaction code with its slide bean.
 */
package com.draveno.detail.live.business.socket.normal.callback;

import com.draveno.inside.bean.GalleryBean;

/**
 * 课件翻页与增删：action 0 增加，1 删除
 */
public interface PPTListner {
    void scroll(int position);

    void action(int action, GalleryBean bean);
}
