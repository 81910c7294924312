package com.chad.library.adapter.base.entity;

/**
 * Replacement for the 2.x API of the adapter helper (not served), written from its callers: a list
 * item that is either a section heading or a row carrying the payload t.
 */
public abstract class SectionMultiEntity<T> implements MultiItemEntity {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionMultiEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionMultiEntity(T t) {
        this.t = t;
    }
}
