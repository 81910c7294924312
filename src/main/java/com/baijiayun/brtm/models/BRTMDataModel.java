package com.baijiayun.brtm.models;

/** Base of the models the sockets deliver. */
public class BRTMDataModel {
}
