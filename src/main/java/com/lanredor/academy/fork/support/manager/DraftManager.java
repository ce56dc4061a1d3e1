package com.lanredor.academy.fork.support.manager;

import com.lanredor.academy.fork.core.CanvasPack;
import com.lanredor.academy.fork.core.manager.DataCacheManager;
import com.lanredor.academy.fork.support.helper.PathHelper;
import com.lanredor.academy.fork.support.thread.PriorityRunnable;
import com.lanredor.academy.fork.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.fork.support.utils.FileUtil;
import com.lanredor.academy.fork.support.utils.SharedPrefUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Drafts are a list of UUIDs kept in shared preferences (the manifest) plus one encrypted file per
 * UUID in the draft folder.
 */
public class DraftManager {
    public static final String TAG = DraftManager.class.getSimpleName();

    public static final String DRAFT_EXTENSION = "DRAFT_EXTENSION";

    // 保存草稿信息 的Key
    public static final String DraftInfoKey = "draft_info_key";

    /**
     * 草稿是否健全
     */
    public static boolean hasDraftAndConsistent() {
        boolean result = false;
        List<String> uuidArray = manifestArray();
        int count = uuidArray.size();
        if (count == 0) {
            return false;
        }

        result = true;
        Iterator<String> iterator = uuidArray.iterator();
        while (iterator.hasNext()) {
            String uuid = iterator.next();
            boolean currentResult = uuidExists(uuid);
            if (!result || !currentResult) {
                result = false;
            } else {
                result = true;
            }
        }

        return result;
    }

    /**
     * 后台保存单个CanvasPack
     * @param canvasPack 保存的CanvasPack
     * @param packsArray 可选, 如果指定了 则表示草稿总表.
     */
    public static void saveOneCanvasInBackground(CanvasPack canvasPack, List<CanvasPack> packsArray) {
        saveOneCanvas(canvasPack, packsArray, true);
    }

    /**
     * 前台保存单个CanvasPack
     * @param canvasPack 保存的CanvasPack
     * @param packsArray 可选, 如果指定了 则表示草稿总表.
     */
    public static void saveOneCanvasInForeground(CanvasPack canvasPack, List<CanvasPack> packsArray) {
        saveOneCanvas(canvasPack, packsArray, false);
    }

    /**
     * 后台保存所有草稿信息
     */
    public static void savePacksArrayInBackground(List<CanvasPack> packsArray) {
        saveManifestWithPacksArray(packsArray);

        Iterator<CanvasPack> iterator = packsArray.iterator();
        while (iterator.hasNext()) {
            CanvasPack pack = iterator.next();
            saveOneCanvasInBackground(pack, null);
        }
    }

    /**
     * 获取所有CanvasPack
     */
    public static List<CanvasPack> getPacksArray() {
        // Returns null, not an empty list, when there is no consistent draft. Files that fail to
        // read are dropped from the result.
        boolean hasDraft = hasDraftAndConsistent();
        List<CanvasPack> packsArray = null;
        if (!hasDraft) {
            return packsArray;
        }

        packsArray = new ArrayList<>();

        List<String> uuidArray = manifestArray();
        Iterator<String> iterator = uuidArray.iterator();
        while (iterator.hasNext()) {
            String uuid = iterator.next();
            CanvasPack canvasPack = canvasPackFromDraftWithUUID(uuid);
            if (canvasPack != null) {
                packsArray.add(canvasPack);
            }
        }

        return packsArray;
    }

    /**
     * 删除草稿
     */
    public static void deleteDraft() {
        // The manifest is cleared first, so an interrupted directory delete still leaves no draft
        // visible.
        List<CanvasPack> emptyArray = new ArrayList<CanvasPack>();
        saveManifestWithPacksArray(emptyArray);
        FileUtil.deleteDirectory(draftDirPath());
    }

    private static void saveOneCanvas(final CanvasPack canvasPack, final List<CanvasPack> packsArray,
            boolean useBackgroundThread) {

        // Packs without an original photo or with incomplete vectors are never saved, and the
        // manifest is not touched either.
        if (TextUtil.isNull(canvasPack.getOriginalPhoto()) || !canvasPack.isVectorComplete()) {
            return;
        }

        creatDirectoryIfNeeded();

        if (packsArray != null) {
            // 保存总表
            saveManifestWithPacksArray(packsArray);
        }

        final String filePath = pathForUUID(canvasPack.getUUID());
        if (!useBackgroundThread) {
            // A clone is written, so later edits to the pack don't change what gets saved.
            DataCacheManager.setEncryptedCacheDataWithPath(canvasPack.clone(), filePath);
        } else {
            final Object snapshot = canvasPack.clone();
            PriorityThreadPoolManager.execute(new PriorityRunnable(8) {
                @Override
                public void run() {
                    DataCacheManager.setEncryptedCacheDataWithPath(snapshot, filePath);
                }
            });
        }
    }

    /**
     * Synchronized so that manifest writes from several threads don't interleave.
     */
    public static synchronized void saveManifestWithPacksArray(List<CanvasPack> packsArray) {
        List<String> uuidArray = manifestArrayWithPacksArray(packsArray);
        SharedPrefUtil.setInfoList(DraftInfoKey, uuidArray);
    }

    public static List<String> manifestArrayWithPacksArray(List<CanvasPack> packsArray) {
        List<String> uuidArray = new ArrayList<>();
        Iterator<CanvasPack> iterator = packsArray.iterator();
        while (iterator.hasNext()) {
            CanvasPack pack = iterator.next();
            String uuid = pack.getUUID();
            // Packs with an empty UUID are left out of the manifest.
            if (uuid.length() > 0) {
                uuidArray.add(uuid);
            }
        }
        return uuidArray;
    }

    public static CanvasPack canvasPackFromDraftWithUUID(String uuid) {
        CanvasPack canvasPack = null;
        String filePath = pathForUUID(uuid);

        Object obj = DataCacheManager.getEncryptedCacheDataWithPath(filePath);
        if (obj != null && obj instanceof CanvasPack) {
            canvasPack = (CanvasPack) obj;
        }
        return canvasPack;
    }

    // 创建草稿目录, 如果需要
    public static void creatDirectoryIfNeeded() {
        if (!draftDirExists()) {
            File file = new File(draftDirPath());
            file.mkdirs();
        }
    }

    // 是否存在草稿目录
    public static boolean draftDirExists() {
        File file = new File(draftDirPath());
        return file.exists();
    }

    public static boolean uuidExists(String uuid) {
        File file = new File(pathForUUID(uuid));
        return file.exists();
    }

    // 获取uuid的保存路径
    public static String pathForUUID(String uuid) {
        // Example: UUID "abc" maps to DraftPath + "abc.DRAFT_EXTENSION".
        String extension = String.format("%1$s.%2$s", uuid, DRAFT_EXTENSION);
        return String.format("%1$s%2$s", draftDirPath(), extension);
    }

    public static String draftDirPath() {
        return PathHelper.DraftPath;
    }

    public static List<String> manifestArray() {
        return SharedPrefUtil.getInfoList(DraftInfoKey);
    }

}
