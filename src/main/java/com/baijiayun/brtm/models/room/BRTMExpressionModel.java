package com.baijiayun.brtm.models.room;

/** A custom chat expression (custom_expression). */
public class BRTMExpressionModel {
}
