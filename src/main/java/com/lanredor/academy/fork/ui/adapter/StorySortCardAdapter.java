/*
 * Declares an ArrayAdapter of StoryData that starts empty, taking only a context and a layout
 * resource, with no behavior of its own.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.lanredor.academy.fork.support.provider.Story.StoryData;

public class StorySortCardAdapter extends ArrayAdapter<StoryData> {
    public StorySortCardAdapter(Context context, int resource) {
        super(context, resource);
    }
}
