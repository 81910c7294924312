package com.draveno.common;

/**
 * 网页地址
 */
public class HtmlConfig {
    //用户服务协议
    public static final String LOGIN_PRIVCAY_SERVICE = CommonAppConfig.getHost() + "/h5/agreement";
    //隐私保护政策
    public static final String LOGIN_PRIVCAY_PRIVACY = CommonAppConfig.getHost() + "/h5/privacy";
    //关于我们
    public static final String ABOUT_US = CommonAppConfig.getHost() + "/h5/about";
}
