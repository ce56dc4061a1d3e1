/*
 * Carries one completion flag; the no-argument constructor leaves it false.
 */
package com.lanredor.academy.fork.http.upload;

public class UploadBroadcastInfo {

    public boolean complete;

    public UploadBroadcastInfo() {
    }

    public UploadBroadcastInfo(boolean complete) {
        this.complete = complete;
    }
}
