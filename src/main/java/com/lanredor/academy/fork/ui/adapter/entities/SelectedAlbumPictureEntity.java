/*
 * Holds the state of one chosen album picture: a string key, an int counter, the story data it
 * belongs to and a display Matrix. Every field starts null or zero and is filled through setters
 * in any order.
 */
package com.lanredor.academy.fork.ui.adapter.entities;

import android.graphics.Matrix;

import com.lanredor.academy.fork.support.provider.Story.StoryData;

public class SelectedAlbumPictureEntity {

    private String key;
    private int currentNumber;
    private Matrix displayMatrix;

    private StoryData storyData;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getCurrentNumber() {
        return currentNumber;
    }

    public void setCurrentNumber(int currentNumber) {
        this.currentNumber = currentNumber;
    }
    public StoryData getStoryData() {
        return storyData;
    }

    public void setStoryData(StoryData storyData) {
        this.storyData = storyData;
    }

    public Matrix getDisplayMatrix() {
        return displayMatrix;
    }

    /**
     * Keeps the caller's Matrix object itself, so later edits made to that matrix through other
     * references show up here.
     */
    public void setDisplayMatrix(Matrix displayMatrix) {
        this.displayMatrix = displayMatrix;
    }
}
