package com.chad.library.adapter.base.entity;

/**
 * Replacement for the 2.x API of the adapter helper (not served), written from its callers: an
 * item whose type picks its row layout.
 */
public interface MultiItemEntity {
    int getItemType();
}
