/*
 * Defines a list-backed provider contract for items of type T, covering index access, insertion,
 * moving, removal and one pinned item located by index. Data is the base type for items, and each
 * item reports an id, a view type and its own pinned flag.
 */
package com.lanredor.academy.fork.support.provider;

import java.util.List;

public abstract class AbstractDataProvider<T> {

    public abstract static class Data {
        public abstract int getId();
        public abstract int getViewType();
        public abstract void setPinned(boolean pinned);
        public abstract boolean isPinned();
    }

    public abstract int getCount();
    public abstract int getPinnedItemIndex();
    public abstract T getItem(int index);
    public abstract List<T> getList();
    public abstract void addItem(T item);
    public abstract void addItem(int position, T item);
    public abstract void addAllItem(List<T> items);
    /**
     * The two overloads mark the pinned item either by the item itself or by its position.
     */
    public abstract void modifyItemPinned(T item);
    public abstract void modifyItemPinned(int pinned);
    public abstract void moveItem(int fromPosition, int toPosition);
    public abstract void clear();
    public abstract void removeItem(int position);
}
