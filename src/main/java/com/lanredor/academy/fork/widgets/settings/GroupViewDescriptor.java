/*
 * Holds one settings section: its list of rows plus a title and whether to show it.
 * SettingsContainerView reads these to add an optional title above each group's rows.
 */
package com.lanredor.academy.fork.widgets.settings;

import java.util.ArrayList;

public class GroupViewDescriptor {
    private ArrayList<RowViewDescriptor> groupDescriptor;
    private String title;
    /**
     * This default is always overwritten, because every constructor reaches the three-argument
     * one.
     */
    private boolean isShowTitle = true;

    /**
     * No title: title is null and hidden.
     */
    public GroupViewDescriptor(ArrayList<RowViewDescriptor> groupDescriptor) {
        this(groupDescriptor, null, false);
    }

    /**
     * Passing a title makes it shown.
     */
    public GroupViewDescriptor(ArrayList<RowViewDescriptor> groupDescriptor, String title) {
        this(groupDescriptor, title, true);
    }

    public GroupViewDescriptor(ArrayList<RowViewDescriptor> groupDescriptor, String title, boolean isShowTitle) {
        this.groupDescriptor = groupDescriptor;
        this.title = title;
        this.isShowTitle = isShowTitle;
    }

    public ArrayList<RowViewDescriptor> getGroupDescriptor() {
        return groupDescriptor;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowTitle() {
        return isShowTitle;
    }
}
