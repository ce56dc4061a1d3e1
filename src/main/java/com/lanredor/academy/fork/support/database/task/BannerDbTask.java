/*
 * Stores BannerBean objects in the banner table as Gson JSON strings and reads them back.
 * addOrUpdateAllBannerTable blanks each bean's addon.local_json, serializes it and saves the rows
 * in one batch. getAllBannerTable loads the rows by id in descending order, and getAllBannerBean
 * parses them back into beans, dropping any that come back null. All access goes through the
 * inherited dbUtils, and exceptions are caught and ignored.
 */
package com.lanredor.academy.fork.support.database.task;

import com.lanredor.academy.fork.bean.timeline.BannerBean;
import com.lanredor.academy.fork.support.database.table.BannerTable;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

public class BannerDbTask extends BaseDbTask {

    private static final String TAG = BannerDbTask.class.getSimpleName();

    public static void addOrUpdateAllBannerTable(List<BannerBean> bannerBeanList) {
        if (TextUtil.isValidate(bannerBeanList)) {
            List<BannerTable> bannerTableList = new ArrayList<>();
            for (BannerBean bannerBean : bannerBeanList) {
                BannerTable bannerTable = new BannerTable();
                // local_json is set to an empty string before serialization, so its contents are
                // never stored; this also changes the caller's own bean.
                if (bannerBean.addon != null) {
                    bannerBean.addon.local_json = "";
                }
                // A new Gson is built for each bean; the JSON keeps every other field as it is.
                bannerTable.value = new Gson().toJson(bannerBean);
                bannerTableList.add(bannerTable);
            }
            try {
                // A failure is swallowed, so the caller cannot tell whether the batch was written.
                dbUtils.saveOrUpdateAll(bannerTableList);
            } catch (Exception ignore) {
            }
        }
    }

    public static List<BannerTable> getAllBannerTable() {
        List<BannerTable> result = null;
        try {
            // The false flag sorts by id descending; on an exception, result stays null.
            result = dbUtils.findAll(Selector.from(BannerTable.class).orderBy("id", false));
        } catch (Exception ignore) {
        }
        return result;
    }

    public static List<BannerBean> getAllBannerBean() {
        List<BannerTable> bannerTableList = getAllBannerTable();
        List<BannerBean> bannerBeanList = new ArrayList<>();
        if (TextUtil.isValidate(bannerTableList)) {
            for (BannerTable bannerTable : bannerTableList) {
                // The empty callback passed to parse does nothing, and a null result is left out
                // below.
                BannerBean bannerBean = BannerBean.parse(bannerTable.value, () -> {
                });
                if (bannerBean != null) {
                    bannerBeanList.add(bannerBean);
                }
            }
        }
        // Never null: with no rows or on error the list is simply empty.
        return bannerBeanList;
    }

    public static void deleteAllBannerTable() {
        try {
            // Failures are ignored, so the table may still hold rows afterwards.
            dbUtils.deleteAll(BannerTable.class);
        } catch (Exception ignore) {
        }
    }

}
