/*
 * Carries an operation type, DeleteOperate or SortOperate, and optionally a group name.
 */
package com.lanredor.academy.fork.support.events;

public class StickerDeleteOrSortEvent {

    private String groupName;

    public static final String DeleteOperate = "delete_operate";
    public static final String SortOperate = "sort_operate";

    private String OperateType;

    /**
     * This constructor leaves groupName null, so getGroupName returns null for events built this
     * way.
     */
    public StickerDeleteOrSortEvent(String operateType) {
        this.OperateType = operateType;
    }

    public StickerDeleteOrSortEvent(String groupName, String operateType) {
        this.groupName = groupName;
        this.OperateType = operateType;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getOperateType() {
        return OperateType;
    }
}
