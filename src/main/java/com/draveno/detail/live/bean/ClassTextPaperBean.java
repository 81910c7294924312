package com.draveno.detail.live.bean;

/**
 * 直播课的随堂测试卷（还没有页面读取它的字段）
 */
public class ClassTextPaperBean {
}
