package com.lanredor.academy.fork.http.params;

import com.lanredor.academy.fork.bean.timeline.TimelineBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The entry of one photo in the "photos" list of the create-photo body (uuid, filter_id,
 * filter_strongness, sticker_ids, text, frame_id, ...). For a fork it also carries the forked
 * photo's ids and the asset fields to reuse; a reuse field that is removed is uploaded anew.
 */
public class PhotoParams implements Serializable {

    /**
     * Every key that setPhotoMap or setNeedUpload can write. Removing them all turns the entry
     * into a plain new photo.
     */
    private static final String[] FORK_KEYS = {"fork_from_id", "original_id", "vector_url",
            "final_picture_url", "original_photo_url", "hone", "need_upload"};

    private HashMap<String, Object> photoMap = new HashMap<>();

    public Map<String, Object> getPhotoMap() {
        return photoMap;
    }

    /**
     * Fills the fork entries from the photo being forked: fork_from_id, original_id (the chain's
     * first photo, or this one when it is itself an original) and the asset fields.
     */
    public void setPhotoMap(TimelineBean timelineBean) {
        if (timelineBean == null) return;
        photoMap.put("fork_from_id", timelineBean.id);
        // An original_id of 0 or less marks an original, which starts its own chain. Forking 42
        // with original_id 7 gives 7; forking 7 gives 7.
        photoMap.put("original_id", timelineBean.original_id > 0 ? timelineBean.original_id : timelineBean.id);
        // Null fields are left out, so the key is absent instead of holding null.
        putIfPresent("vector_url", timelineBean.vector_url);
        putIfPresent("final_picture_url", timelineBean.final_picture_url);
        putIfPresent("original_photo_url", timelineBean.original_photo_url);
        putIfPresent("hone", timelineBean.hone);
    }

    private void putIfPresent(String key, String value) {
        if (value != null) {
            photoMap.put(key, value);
        }
    }

    public void remove(String key) {
        photoMap.remove(key);
    }

    /**
     * Also drops need_upload, so a later setNeedUpload is needed to send it again.
     */
    public void removePhotoMapWithForkInfo() {
        for (String key : FORK_KEYS) {
            photoMap.remove(key);
        }
    }

    /**
     * false asks the server to keep the forked photo's assets as they are: no upload follows.
     */
    public void setNeedUpload(boolean needUpload) {
        photoMap.put("need_upload", needUpload);
    }

    /**
     * Body of the retry call: {"uuid":"<uuid>"}.
     */
    public static JSONObject getUUIDJSONObject(String uuid) {
        // On Android, a null uuid removes the key, giving {}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uuid", uuid);
        } catch (JSONException e) {
        }
        return jsonObject;
    }
}
