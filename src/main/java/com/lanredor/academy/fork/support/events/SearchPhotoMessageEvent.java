/*
 * Carries a list of photo entities; the list is held by reference, not copied, and the setter can
 * replace it.
 */
package com.lanredor.academy.fork.support.events;

import com.lanredor.academy.fork.ui.adapter.entities.PhotoEntity;

import java.util.List;

public class SearchPhotoMessageEvent {

    private List<PhotoEntity> photoEntityList;

    public SearchPhotoMessageEvent(List<PhotoEntity> photoEntityList) {
        this.photoEntityList = photoEntityList;
    }

    public void setPhotoEntityList(List<PhotoEntity> photoEntityList) {
        this.photoEntityList = photoEntityList;
    }

    public List<PhotoEntity> getPhotoEntityList() {
        return photoEntityList;
    }
}
