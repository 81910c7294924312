package com.draveno.detail.live.bean;

/**
 * 随堂测试的题目（还没有页面读取它的字段）
 */
public class QuestionParseBean {
}
