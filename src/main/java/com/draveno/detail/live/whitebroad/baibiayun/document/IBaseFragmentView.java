/*
 * Single toast callback shared by fragment views.
 */
package com.draveno.detail.live.whitebroad.baibiayun.document;

public interface IBaseFragmentView {
    void showToast(String msg);
}
