/*
 * Adds a view-type tag to a service entry so a multi-type list adapter can choose a layout per
 * row.
 */
package com.bradavan.dtjingshuiqikuwa.result;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ChangeServiceResult extends ChangeServiceBaseResult implements MultiItemEntity {

    /**
     * Four type values, 0 to 3, to pass as itemType.
     */
    public static final int SERVICE_ONE = 0;
    public static final int SERVICE_TWO = 1;
    public static final int SERVICE_THREE = 2;
    public static final int SERVICE_FOUR = 3;
    private int itemType;

    public ChangeServiceResult(int itemType, String title, String createTime, int status, String username, String contactPhone) {
        super(title, createTime, status, username, contactPhone);
        this.itemType = itemType;
    }

    /**
     * Returns the tag fixed at construction; there is no setter.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
