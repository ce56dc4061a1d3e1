/*
 * Hands receivers a StoryDataProvider reference, fixed at construction, rather than a copy of its
 * data.
 */
package com.lanredor.academy.fork.support.events;

import com.lanredor.academy.fork.support.provider.Story.StoryDataProvider;

public class StorySortEvent {

    private StoryDataProvider storyDataProvider;

    public StorySortEvent(StoryDataProvider storyDataProvider) {
        this.storyDataProvider = storyDataProvider;
    }

    public StoryDataProvider getStoryDataProvider() {
        return storyDataProvider;
    }
}
