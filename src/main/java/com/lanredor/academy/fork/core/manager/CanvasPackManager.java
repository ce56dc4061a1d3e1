/*
 * Groups the CanvasPack objects of one multi-photo story post and drives their upload as a batch.
 * Every batch method loops over the list handed to the constructor, so that list must be non-null
 * before any of them runs. Before a request, preHadnler runs on each pack and getParams builds the
 * JSON body, stamping each pack with a fresh uuid. After the server answers, setPostPhotoBeanList
 * pairs response items with packs by position and sets each pack's expected step count.
 * percentage, isFullSuccess and hadCompleteSuccess then summarize progress, while resetCanvasPack
 * and setFailed prepare the packs for a retry.
 */
package com.lanredor.academy.fork.core.manager;

import android.annotation.SuppressLint;

import com.lanredor.academy.fork.bean.photo.PostPhotoBean;
import com.lanredor.academy.fork.core.CanvasPack;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.utils.JsonUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CanvasPackManager implements Serializable {

    public static final String TAG = CanvasPackManager.class.getSimpleName();

    /** 每个故事对应多张图片 */
    private List<CanvasPack> mCanvasPackList;

    /**
     * Sent as story_fork_from_id, together with storyOriginalID, only when isForked is true;
     * otherwise getParams sends storyUnmodified instead.
     */
    private int storyForkFromID;         /// for fork
    private int storyOriginalID;         /// for fork
    private int storyUnmodified;         /// for original
    private float percentage;           /// 上传时的百分比

    private String comment;
    private List<String> tags;
    private boolean isForked;               /// 是否转发，以决定参数
    private boolean originalDeleted;
    private boolean onlySelfVisible;       /// 仅自己可见


    /**********************************************************************************************/

    public CanvasPackManager(List<CanvasPack> canvasPackList) {
        mCanvasPackList = canvasPackList;
    }

    // 上传时换算百分比
    public float percentage() {
        float percentageTemp = 0.0f;

        // Sums the averagePercent of every pack before dividing by the pack count.
        for (CanvasPack canvasPack : getCanvasPackList()) {
            percentageTemp += canvasPack.averagePercent();
        }

        // An empty list makes this 0/0, so the result is NaN.
        percentageTemp = percentageTemp / getCanvasPackList().size();
        // Cubing the average keeps the shown value low until most work is done: an average of 0.5
        // becomes 0.125, returned as 12.5.
        percentageTemp = (float) Math.pow(percentageTemp, 3);

        return percentageTemp * 100.0f;
    }

    // 请求参数
    @SuppressLint("DefaultLocale")
    public String getParams() {
        Map<String, Object> params = new HashMap<>();

        // 多图参数
        List<Map<String, Object>> paramsMapList = new ArrayList<>();
        for (int i = 0; i < getCanvasPackList().size(); i++) {
            CanvasPack canvasPack = getCanvasPackList().get(i);
            // The time is read once per pack, and the index keeps uuids within one call apart. The
            // 13-digit millisecond string is split after 10 digits, then "00", the index and the
            // user id follow: pack 2 of user 7 gives SSSSSSSSSS.mmm002-7, and pack 12 gives
            // ...0012-7.
            String timestamp = String.valueOf(System.currentTimeMillis());
            String uuid = String.format("%1$s.%2$s00%3$d-%4$s", timestamp.substring(0, 10), timestamp.substring(10, 13), i, String.valueOf(GlobalHelper.getUserId()));
            canvasPack.setUUID(uuid);
            // The uuid is also put into the photo map that goes into the request, so each photos
            // entry carries the same uuid as its pack.
            canvasPack.getPhotoParams().getPhotoMap().put("uuid", uuid);
            paramsMapList.add(canvasPack.getPhotoParams().getPhotoMap());
        }
        params.put("photos", paramsMapList);

        // A fork sends both fork ids; an original story sends only story_unmodified.
        if (isForked) {
            params.put("story_fork_from_id", getStoryForkFromID());
            params.put("story_original_id", getStoryOriginalID());
        }
        else {
            params.put("story_unmodified", getStoryUnmodified());
        }

        // tags are sent only when TextUtil.isValidate accepts the list.
        if (TextUtil.isValidate(getTags())) {
            params.put("tags", getTags());
        }

        // only_self_visible is sent only when true; when false the key is left out of the request.
        if (isOnlySelfVisible()) {
            params.put("only_self_visible", isOnlySelfVisible());
        }

        params.put("screen_name", GlobalHelper.getUserScreenName());
        params.put("access_token", GlobalHelper.getUserAccessToken());

        return JsonUtil.mapToJsonString(params);
    }

    // 重新更新失败标识
    public void setFailed(boolean isUpload) {
        // Sets every pack's isFailed to the argument, so passing false clears the flag on all
        // packs.
        for (CanvasPack canvasPack : getCanvasPackList()) {
            canvasPack.isFailed = isUpload;
        }
    }

    // 清空失败标识、步骤和百分比，重新上传
    public void resetCanvasPack() {
        // Clears the failure flags, step counters and the three stage percentages of each pack so
        // a retry starts from zero.
        for (CanvasPack canvasPack : getCanvasPackList()) {
            canvasPack.isFailed = false;

            canvasPack.isOriginalFailed = false;
            canvasPack.isVectorFailed = false;
            canvasPack.isFinalFailed = false;

            canvasPack.steps = 0;
            canvasPack.totalSteps = 0;

            canvasPack.original_percentage = 0;
            canvasPack.vector_percentage = 0;
            canvasPack.final_percentage = 0;
        }
    }

    // 如果有 fail的，没有全部上传成功
    public boolean isFullSuccess() {
        boolean isSuccess = true;
        for (CanvasPack canvasPack : getCanvasPackList()) {
            // Once one pack fails, && skips the remaining isFullSuccess calls; an empty list gives
            // true.
            isSuccess = isSuccess && canvasPack.isFullSuccess();
        }
        return isSuccess;
    }

    // 只要其中有不成功的，就为 false
    public boolean hadCompleteSuccess() {
        boolean hadCompleteSuccess = true;
        // Stops at the first pack whose hadCompleteSuccess is false; an empty list gives true.
        for (CanvasPack canvasPack : getCanvasPackList()) {
            hadCompleteSuccess = canvasPack.hadCompleteSuccess();
            if (!hadCompleteSuccess) {
                break;
            }
        }
        return hadCompleteSuccess;
    }

    public int getFirstCreatePhotoID() {
        // Reads only the first pack; gives 0 when TextUtil.isValidate rejects the list.
        return TextUtil.isValidate(getCanvasPackList()) ? getCanvasPackList().get(0).getCreatePhotoID() : 0;
    }

    public boolean hadCreatePhotoID() {
        return TextUtil.isValidate(getCanvasPackList()) && (getCanvasPackList().get(0).getCreatePhotoID() != 0);
    }

    // 上传前处理
    public void preHadnler() {
        for (CanvasPack canvasPack : getCanvasPackList()) {
            canvasPack.preHadnler();
        }
    }

    // 上传后处理
    public void removeHandler() {
        for (CanvasPack canvasPack : getCanvasPackList()) {
            canvasPack.remove();
        }
    }

    // 上传成功后，返回的结果
    public void setPostPhotoBeanList(List<PostPhotoBean> postPhotoBeanList) {
        // Response items are matched to packs by index; packs beyond the end of the response list
        // only get their step counters changed.
        int i = 0, size = postPhotoBeanList.size();
        for (CanvasPack canvasPack : getCanvasPackList()) {
            canvasPack.steps++;
            // totalSteps restarts at 1 and grows by one for each non-empty token: a bean with
            // vector and final tokens but no original token gives 3.
            canvasPack.totalSteps = 1;
            if (i < size) {
                PostPhotoBean postPhotoBean = postPhotoBeanList.get(i);
                canvasPack.setCreatePhotoID(postPhotoBean.photo.id);
                canvasPack.setPostPhotoBean(postPhotoBean);

                if (TextUtil.isValidate(postPhotoBean.vector_token)) {
                    canvasPack.totalSteps++;
                }

                if (TextUtil.isValidate(postPhotoBean.final_picture_token)) {
                    canvasPack.totalSteps++;
                }

                if (TextUtil.isValidate(postPhotoBean.original_photo_token)) {
                    canvasPack.totalSteps++;
                }
            }
            i++;
        }
    }


    /**********************************************************************************************/

    public List<CanvasPack> getCanvasPackList() {
        return mCanvasPackList;
    }

    public int getStoryForkFromID() {
        return storyForkFromID;
    }

    public void setStoryForkFromID(int storyForkFromID) {
        this.storyForkFromID = storyForkFromID;
    }

    public int getStoryOriginalID() {
        return storyOriginalID;
    }

    public void setStoryOriginalID(int storyOriginalID) {
        this.storyOriginalID = storyOriginalID;
    }

    public int getStoryUnmodified() {
        return storyUnmodified;
    }

    public void setStoryUnmodified(int storyUnmodified) {
        this.storyUnmodified = storyUnmodified;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public boolean isForked() {
        return isForked;
    }

    public void setForked(boolean forked) {
        isForked = forked;
    }

    public boolean isOriginalDeleted() {
        return originalDeleted;
    }

    public void setOriginalDeleted(boolean originalDeleted) {
        this.originalDeleted = originalDeleted;
    }

    public boolean isOnlySelfVisible() {
        return onlySelfVisible;
    }

    public void setOnlySelfVisible(boolean onlySelfVisible) {
        this.onlySelfVisible = onlySelfVisible;
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }
}
