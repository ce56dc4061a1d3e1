/*
 * Carries a list of story data items; the field is package-private, so classes in this package can
 * read or replace it without the getter.
 */
package com.lanredor.academy.fork.support.events;

import com.lanredor.academy.fork.support.provider.Story.StoryData;

import java.util.List;

public class StoryDataListEvent {

    List<StoryData> storyDataList;

    public StoryDataListEvent(List<StoryData> storyDataList) {
        this.storyDataList = storyDataList;
    }

    public List<StoryData> getStoryDataList() {
        return storyDataList;
    }
}
