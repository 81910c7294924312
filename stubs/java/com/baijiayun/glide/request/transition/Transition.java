package com.baijiayun.glide.request.transition;

/** A load's transition (see com.baijiayun.glide.Glide); none is run. */
public interface Transition<R> {
}
