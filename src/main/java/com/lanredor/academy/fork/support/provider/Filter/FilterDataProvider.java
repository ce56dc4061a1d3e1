/*
 * Keeps filter entries in a LinkedList and implements the provider operations on it, tracking the
 * selected entry through each entry's pinned flag. Pinning by item or by index clears the flag on
 * every other entry, and removing a pinned entry hands the pin to a neighbour, so the selection
 * follows edits. Several methods skip their work when the list is null or fails
 * TextUtil.isValidate, instead of throwing.
 */
package com.lanredor.academy.fork.support.provider.Filter;

import com.lanredor.academy.fork.support.provider.AbstractDataProvider;
import com.lanredor.academy.fork.support.utils.TextUtil;

import java.util.LinkedList;
import java.util.List;

public class FilterDataProvider extends AbstractDataProvider<FilterData> {

    private List<FilterData> mFilterDataList = new LinkedList<>();

    @Override
    public int getCount() {
        return mFilterDataList != null ? mFilterDataList.size() : 0;
    }

    @Override
    public int getPinnedItemIndex() {
        // Starts at 0, so a list with no pinned entry and a list whose first entry is pinned give
        // the same answer; the first pinned entry found wins.
        int pinnedIndex = 0;

        if (TextUtil.isValidate(mFilterDataList)){
            for (int i = 0; i < mFilterDataList.size(); i++) {
                if (mFilterDataList.get(i).isPinned()) {
                    pinnedIndex = i;
                    break;
                }
            }
        }
        return pinnedIndex;
    }

    @Override
    public FilterData getItem(int index) {
        // The range is checked against getCount first, so an empty list throws here rather than
        // returning null. Example: with 3 entries, index 3 throws.
        if (index < 0 || index >= getCount()) {
            throw new IndexOutOfBoundsException("index = " + index);
        }
        return TextUtil.isValidate(mFilterDataList) ? mFilterDataList.get(index) : null;
    }

    @Override
    public List<FilterData> getList() {
        // Returns the live list, so changes the caller makes change this provider's contents.
        return mFilterDataList;
    }

    @Override
    public void addItem(FilterData sticker) {
        if (mFilterDataList != null) {
            mFilterDataList.add(sticker);
        }
    }

    @Override
    public void addItem(int position, FilterData sticker) {
        // Inserts the passed item at position, shifting the item there and any after it.
        if (mFilterDataList != null && position <= mFilterDataList.size()) {
            // A position past the end is skipped silently by the guard above; a position equal to
            // the size appends.
            mFilterDataList.add(position, sticker);
        }
    }

    @Override
    public void addAllItem(List<FilterData> items) {

        // A null list is replaced with a new one before adding.
        if (TextUtil.isNull(mFilterDataList)) {
            mFilterDataList = new LinkedList<>();
        }

        mFilterDataList.addAll(items);
    }

    @Override
    public void modifyItemPinned(FilterData filterData) {

        if (TextUtil.isValidate(mFilterDataList)) {

            for (int i = 0; i < mFilterDataList.size(); i++) {

                FilterData pinnedItem = mFilterDataList.get(i);

                // Compared by reference, so an equal but distinct object, or one not in the list,
                // leaves every entry unpinned.
                if (filterData == pinnedItem) {

                    mFilterDataList.get(i).setPinned(true);

                } else {

                    mFilterDataList.get(i).setPinned(false);

                }
            }
        }
    }

    @Override
    public void modifyItemPinned(int filterDataIndex) {
        if (TextUtil.isValidate(mFilterDataList)) {

            for (int i = 0; i < mFilterDataList.size(); i++) {

                // An index outside 0 to size-1 unpins every entry without error.
                if (filterDataIndex == i) {

                    mFilterDataList.get(i).setPinned(true);

                } else {

                    mFilterDataList.get(i).setPinned(false);

                }
            }
        }
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }

        if (TextUtil.isValidate(mFilterDataList)) {
            // toPosition applies to the list after removal. Example: in [A,B,C], moving 0 to 2
            // removes A to give [B,C], then inserts at 2 to give [B,C,A].
            final FilterData item = mFilterDataList.remove(fromPosition);

            mFilterDataList.add(toPosition, item);
        }
    }


    @Override
    public void clear() {
        if (mFilterDataList != null) {
            mFilterDataList.clear();
        }
    }

    @Override
    public void removeItem(int position) {
        if (TextUtil.isValidate(mFilterDataList)) {
            final FilterData removeData = mFilterDataList.remove(position);

            int mDataSize = mFilterDataList.size();

            // When the removed entry held the pin, the pin passes to the entry that slid into its
            // position, or to the new last entry if the removed one was last. Example: with 3
            // entries, removing pinned index 2 leaves size 2, and min(2,1) = 1 gets pinned.
            // Removing the only entry leaves nothing to pin.
            if (removeData.isPinned() && mDataSize > 0) {
                mFilterDataList.get(Math.min(position, mDataSize - 1)).setPinned(true);
            }
        }
    }
}
