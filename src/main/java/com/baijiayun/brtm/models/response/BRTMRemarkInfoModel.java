package com.baijiayun.brtm.models.response;

import java.util.Map;

/** A PPT's page remarks, by page. */
public class BRTMRemarkInfoModel {
    public Map<String, String> remarks;
}
