package com.baijiayun.brtm.models;

import com.baijiayun.brtm.context.BRTMConstants;

import java.util.List;

/** user_search_res: the users found, and the seq that tells who asked. */
public class BRTMUserSearchResModel extends BRTMDataModel {
    public BRTMConstants.BRTMUserSearchSeq seq;
    public List<BRTMUserModel> result;
}
