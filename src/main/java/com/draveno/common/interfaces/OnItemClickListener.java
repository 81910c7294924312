/*
 * Reports a click on a list item with its bean and position.
 */
package com.draveno.common.interfaces;

public interface OnItemClickListener<T> {
    void onItemClick(T bean, int position);
}
