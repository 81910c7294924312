package com.draveno.detail.live.bean;

/**
 * 直播课的课件（还没有页面读取它的字段）
 */
public class CoursewareBean {
}
