package com.baijiayun.brtm.models.room;

/** An award picture setting (award_config). */
public class BRTMAwardConfig {
}
