package com.lanredor.academy.fork.jobs;

import static com.lanredor.academy.fork.jobs.EditJobsTest.*;
import static com.lanredor.academy.fork.jobs.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.graphics.*;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.support.provider.Story.StoryData;
import com.lanredor.academy.fork.ui.activity.edit.PictureEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Native graphics, so pixels survive the PNG a page keeps as its original; a class of its own, as a JVM loads libcore once. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CopyPageJobsTest {

    @Test
    public void copiedPageKeepsItsPicture() {
        PictureEditActivity edit = blankEditor("13970000043");
        StoryData page = pages(edit).get(0);
        // The copy is taken from the page's original photo, so that photo must exist first.
        waitFor(() -> page.getCanvasPack().getOriginalPhoto() != null);
        addPage(edit, R.id.copy_layout_rl);
        // The page copied from publishes its light gray, not black.
        byte[] published = page.getCanvasPack().getFinalPhoto();
        // At the centre of a 1500 page, the red channel must be within 2 of 0xEE, which is gray
        // rather than black.
        assertEquals(0xEE, Color.red(BitmapFactory.decodeByteArray(published, 0, published.length).getPixel(750, 750)), 2);
    }
}
