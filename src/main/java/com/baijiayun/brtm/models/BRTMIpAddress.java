package com.baijiayun.brtm.models;

/** A socket server's address. */
public class BRTMIpAddress {
    public String url;
}
