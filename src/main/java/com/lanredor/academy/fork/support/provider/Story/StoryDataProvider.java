/*
 * Holds the ordered story entries shown in a list: preview entries (type 0) and an add-photo entry
 * (type 1). `addItem` keeps the add-photo entry recorded in `mAddStoryData` at the end by taking
 * it out before each new preview and appending it again afterwards. Reads, moves and pin choices
 * by index are bounded by the number of preview entries, so they never land on that tail entry.
 * Each `modifyItemPinned` variant pins at most one entry and clears the flag on every other one.
 */
package com.lanredor.academy.fork.support.provider.Story;

import com.lanredor.academy.fork.core.CanvasPack;
import com.lanredor.academy.fork.support.provider.AbstractDataProvider;
import com.lanredor.academy.fork.support.utils.TextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class StoryDataProvider extends AbstractDataProvider<StoryData> {
    /**
     * item add type
     */
    public static final int STORY_PREVIEW_ITEM_TYPE = 0;
    /**
     * View type of the add-photo entry; `addItem` ignores entries whose type is neither this nor
     * the preview type.
     */
    public static final int STORY_ADD_PHOTO_ITEM_TYPE = 1;

    /**
     * Caps the position that the no-argument `modifyItemPinned` picks: with 8 previews it pins
     * index 5, not 7.
     */
    public static final int MaxStoryPreviewPhotoCount = 6;

    /**
     * The latest add-photo entry accepted by `addItem`, null until one arrives while
     * `isNeedAddStoryData` is true; it is matched by reference when taken out and put back.
     */
    StoryData mAddStoryData;

    private List<StoryData> mStoryDataList = new LinkedList<>();

    private boolean isNeedAddStoryData = true;//是否需要添加 addStory 数据

    @Override
    public int getCount() {
        return mStoryDataList != null ? mStoryDataList.size() : 0;
    }

    /**
     * Scans the whole list on every call, so it costs O(n); with 3 previews plus the add-photo
     * entry it returns 3 while `getCount` returns 4.
     */
    public int getStoryPreviewCount() {
        int count = 0;
        if (mStoryDataList != null) {
            for (StoryData storyData : mStoryDataList) {
                if (storyData.getViewType() == STORY_PREVIEW_ITEM_TYPE) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public int getPinnedItemIndex() {
        // Stays 0 when nothing is pinned, so a result of 0 cannot tell "first entry pinned" apart
        // from "no entry pinned".
        int index = 0;
        if (TextUtil.isValidate(mStoryDataList)) {
            for (int i = 0; i < mStoryDataList.size(); i++) {
                if (mStoryDataList.get(i).isPinned()) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    @Override
    public StoryData getItem(int index) {
        // The bound is the preview count, not the list size: with 3 previews and the add-photo
        // tail, index 3 throws rather than returning the tail.
        if (index < 0 || index >= getStoryPreviewCount()) {
            throw new IndexOutOfBoundsException("index = " + index);
        }
        return TextUtil.isValidate(mStoryDataList) ? mStoryDataList.get(index) : null;
    }

    @Override
    public List<StoryData> getList() {
        return mStoryDataList;
    }

    public List<StoryData> getStoryDataList() {
        // A new list holding only the previews in list order; adding to or removing from it leaves
        // the provider's list unchanged.
        List<StoryData> storyDataList = new ArrayList<>();
        for (StoryData storyData : mStoryDataList) {
            if (storyData.getViewType() == STORY_PREVIEW_ITEM_TYPE) {
                storyDataList.add(storyData);
            }
        }
        return storyDataList;
    }

    public List<CanvasPack> getCanvasPackList() {
        List<CanvasPack> canvasPackList = new ArrayList<>();
        for (StoryData storyData : mStoryDataList) {
            if (storyData.getViewType() == STORY_PREVIEW_ITEM_TYPE) {
                CanvasPack canvasPack = storyData.getCanvasPack();
                // Previews without a canvas pack are skipped, so positions here can fall behind
                // preview indexes.
                if (canvasPack != null) {
                    canvasPackList.add(canvasPack);
                }
            }
        }
        return canvasPackList;
    }

    @Override
    public void addItem(StoryData data) {
        if (data == null) {
            return;
        }

        // Trace: [A, B, add] plus preview C gives [A, B] after taking the tail out, then [A, B,
        // C], then [A, B, C, add].
        if (data.getViewType() == STORY_PREVIEW_ITEM_TYPE) {
            if (mStoryDataList != null) {
                //删除尾部的 addStoryView
                if (isNeedAddStoryData && mAddStoryData != null && mStoryDataList.contains(mAddStoryData)) {
                    mStoryDataList.remove(mAddStoryData);
                }
                //追加 storyView
                mStoryDataList.add(data);


                //需要加 addStoryView
                if (isNeedAddStoryData && mAddStoryData != null) {
                    mStoryDataList.add(mAddStoryData); // 再次追加 addStoryView

                }
            }
        } else if (data.getViewType() == STORY_ADD_PHOTO_ITEM_TYPE) {  //addStoryView 数据
            if (isNeedAddStoryData) {
                // Each accepted add-photo entry replaces the stored reference, and later preview
                // adds move only the newest one.
                mAddStoryData = data;
                mStoryDataList.add(mAddStoryData); // 追加 addStoryView
            }

        }

    }

    @Override
    public void addItem(int location, StoryData data) {
        if (location < mStoryDataList.size() && TextUtil.isValidate(mStoryDataList)) {
            StoryData swap = mStoryDataList.remove(location);
            mStoryDataList.add(location, swap);
        }
    }

    public void insertItem(int location, StoryData data) {
        // A location equal to the size appends. No tail handling happens here, so an entry can
        // land after the add-photo entry. Nothing is inserted unless `TextUtil.isValidate` accepts
        // the list.
        if (location <= mStoryDataList.size() && TextUtil.isValidate(mStoryDataList)) {
            mStoryDataList.add(location, data);
        }
    }

    @Override
    public void addAllItem(List<StoryData> dataList) {
        // Items are appended exactly as given, with no type check and no move of the add-photo
        // entry; `dataList` must be non-null or `LinkedList.addAll` throws.
        if (TextUtil.isNull(mStoryDataList)) {
            mStoryDataList = new LinkedList< >();
        }
        mStoryDataList.addAll(dataList);
    }


    @Override
    public void modifyItemPinned(StoryData data) {
        if (TextUtil.isValidate(mStoryDataList)) {
            for (int i = 0; i < mStoryDataList.size(); i++) {
                StoryData storyData = mStoryDataList.get(i);
                // Matches by reference (==), not `equals`, so an equal but distinct object, or one
                // not in the list, leaves every entry unpinned.
                if (data == storyData) {
                    mStoryDataList.get(i).setPinned(true);
                } else {
                    mStoryDataList.get(i).setPinned(false);
                }
            }
        }
    }

    @Override
    public void modifyItemPinned(int index) {
        if (TextUtil.isValidate(mStoryDataList)) {
            for (int i = 0; i < mStoryDataList.size(); i++) {
                // An index outside the list matches nothing, so every entry ends up unpinned.
                if (index == i) {
                    mStoryDataList.get(i).setPinned(true);
                } else {
                    mStoryDataList.get(i).setPinned(false);
                }
            }
        }
    }


    public void modifyItemPinned() {

        // Picks the last preview within the first six: 3 previews gives index 2, 8 gives 5, and 0
        // gives -1, which matches no entry and unpins all.
        int index = Math.min(getStoryPreviewCount(), MaxStoryPreviewPhotoCount) - 1;
        if (TextUtil.isValidate(mStoryDataList)) {
            for (int i = 0; i < mStoryDataList.size(); i++) {
                if (index == i) {
                    mStoryDataList.get(i).setPinned(true);
                } else {
                    mStoryDataList.get(i).setPinned(false);
                }
            }
        }
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }
        //当前移动item不能为 addPhotoIcon
        if (fromPosition < 0 || fromPosition >= getStoryPreviewCount()) {
            return;
        }
        //当前移动到的位置不能为 addPhotoIcon
        if (toPosition < 0 || toPosition >= getStoryPreviewCount()) {
            return;
        }

        if (TextUtil.isValidate(mStoryDataList)) {
            // Swaps the two entries instead of shifting the ones between them: moving 0 to 2 in
            // [A, B, C] gives [C, B, A].
            Collections.swap(mStoryDataList, fromPosition, toPosition);
        }
    }

    @Override
    public void clear() {
        if (mStoryDataList != null) {
            // Only the list is emptied; `mAddStoryData` keeps its reference, so the next preview
            // added through `addItem` appends it again when the flag is set.
            mStoryDataList.clear();
        }
    }


    /**
     * When the removed item was pinned, the pin moves to the item now at that position, or to the
     * new last preview item if the last preview was removed (never to the add-photo tail), e.g.
     * removing index 4 of 5 previews pins index 3.
     */
    @Override
    public void removeItem(int position) {
        if (TextUtil.isValidate(mStoryDataList)) {
            // The position is a raw list index, so it can remove the add-photo tail too; an
            // out-of-range position throws from `LinkedList.remove`.
            StoryData storyData = mStoryDataList.remove(position);
            int currentSize = getStoryPreviewCount();
            if (storyData.isPinned() && currentSize > 0) {
                mStoryDataList.get(Math.min(position, currentSize - 1)).setPinned(true);
            }
        }
    }

    public void setNeedAddStoryData(boolean needAddStoryData) {
        // Only later `addItem` calls read this flag; entries already in the list are not moved or
        // removed.
        isNeedAddStoryData = needAddStoryData;
    }

    public boolean isNeedAddStoryData() {
        return isNeedAddStoryData;
    }
}
