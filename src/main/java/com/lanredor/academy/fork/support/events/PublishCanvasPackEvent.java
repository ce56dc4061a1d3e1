/*
 * Carries one upload-state string; the constructor and setter take any value, not only the four
 * constants below.
 */
package com.lanredor.academy.fork.support.events;

public class PublishCanvasPackEvent {

    public static final String UploadSuccess="upload_success";
    public static final String UploadFail="upload_fail";
    public static final String Uploading="uploading";
    public static final String UploadNone="upload_none";


    /**
     * The field is public as well as exposed through a getter and setter, so a write through
     * either path is seen by both.
     */
    public String UploadType;

    public PublishCanvasPackEvent(String uploadType) {
        UploadType = uploadType;
    }

    public String getUploadType() {
        return UploadType;
    }

    public void setUploadType(String uploadType) {
        UploadType = uploadType;
    }
}
