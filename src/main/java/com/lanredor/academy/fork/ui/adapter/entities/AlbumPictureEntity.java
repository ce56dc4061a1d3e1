package com.lanredor.academy.fork.ui.adapter.entities;

/**
 * One picture of the phone's album. Pictures are equal when their paths are equal, as the album
 * adapters look them up with List.contains.
 */
public class AlbumPictureEntity {

    private String path;
    private int currentNumber;
    private boolean selectCountFrame;

    public AlbumPictureEntity(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public int getCurrentNumber() {
        return currentNumber;
    }

    public void setCurrentNumber(int currentNumber) {
        this.currentNumber = currentNumber;
    }

    public boolean isSelectCountFrame() {
        return selectCountFrame;
    }

    public void setSelectCountFrame(boolean selectCountFrame) {
        this.selectCountFrame = selectCountFrame;
    }

    @Override
    public boolean equals(Object o) {
        // Case is ignored, so hashCode lower-cases the path to keep equal pictures hashing alike.
        // A null path equals nothing, not even itself.
        return o instanceof AlbumPictureEntity && path != null && path.equalsIgnoreCase(((AlbumPictureEntity) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
