package com.baijiayun.brtm.models.room;

/** The room's feature switches (feature_config); none is read yet. */
public class BRTMFeatureConfig {
}
