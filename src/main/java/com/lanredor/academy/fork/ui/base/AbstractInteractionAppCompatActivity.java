/*
 * Abstract AppCompat base that adds a fifth step, netRequest, after the views are set up in
 * onCreate. It also keeps paging state for subclasses, reached only through getters and setters: a
 * photo id, a cursor id and whether a next cursor exists. Each resume clears push notifications.
 */
package com.lanredor.academy.fork.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lanredor.academy.fork.push.Receiver.NotificationClickReceiver;

public abstract class AbstractInteractionAppCompatActivity extends AppCompatActivity {


    /**
     * Holds -1 until setPhotoId is called.
     */
    private int photoId = -1;
    /**
     * RecyclerView
     */
    // Cursor ID
    private long cursor_id = 0L;

    //让是不是第一页数据
    private boolean is_next_cursor = true;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        setContentView();
        initializeData();
        initializeViews();
        // This runs last, so the request can fill views that initializeViews has already created.
        netRequest();
    }


    protected abstract void getIntentData();

    protected abstract void setContentView();

    protected abstract void initializeData();

    protected abstract void initializeViews();

    protected abstract void netRequest();

    @Override
    protected void onResume() {
        super.onResume();
        //  清除push
        NotificationClickReceiver.clearNotification(this);
    }



    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public void setCursorId(long cursor_id) {
        this.cursor_id = cursor_id;
    }

    public void setIsNextCursor(boolean is_next_cursor) {
        this.is_next_cursor = is_next_cursor;
    }

    public long getCursorId() {
        return cursor_id;
    }

    public boolean isIsNextCursor() {
        return is_next_cursor;
    }

}
