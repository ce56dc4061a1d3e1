/*
 * Stores user profiles in UserDataTable as Gson JSON and reads them back as UserBean objects.
 * getAllUserDataTable is the single read query; getAllUserBean parses every row, while getUserBean
 * parses only the first. Which user getUserBean returns therefore depends on the ascending id
 * order. Database exceptions are swallowed throughout.
 */
package com.lanredor.academy.fork.support.database.task;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.user.UserBean;
import com.lanredor.academy.fork.support.database.table.UserDataTable;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

public class UserDataDbTask extends BaseDbTask {
    private static final String TAG = UserDataDbTask.class.getSimpleName();

    /**
     * Wraps the single row in a list so it can be saved through saveOrUpdateAll. No id is set on
     * the row before saving.
     */
    public static void addOrUpdateUserDataTable(UserBean userBean) {
        if (TextUtil.isValidate(userBean)) {
            List<UserDataTable> userDataTableList = new ArrayList<>();
            UserDataTable userDataTable = new UserDataTable();
            userDataTable.value = new Gson().toJson(userBean);
            userDataTableList.add(userDataTable);
            try {
                dbUtils.saveOrUpdateAll(userDataTableList);
            } catch (Exception e) {
                // database errors are ignored
            }
        }
    }

    public static List<UserDataTable> getAllUserDataTable() {
        List<UserDataTable> userDataTableList = null;
        try {
            // The false flag asks for ascending order, so the lowest id comes first. Returns null
            // when the query throws.
            userDataTableList = dbUtils.findAll(Selector.from(UserDataTable.class).orderBy("id",
                    false));
        } catch (Exception e) {
            // database errors are ignored
        }
        return userDataTableList;
    }

    /**
     * Yields an empty list, never null, when there are no rows or the read failed. Rows that fail
     * to parse still add whatever parse returns.
     */
    public static List<UserBean> getAllUserBean() {
        List<UserDataTable> userDataTableList = getAllUserDataTable();
        List<UserBean> userBeanList = new ArrayList<>();
        if (TextUtil.isValidate(userDataTableList)) {
            for (UserDataTable userDataTable : userDataTableList) {
                userBeanList.add(UserBean.parse(userDataTable.value, new IExceptionCallback() {
                    @Override
                    public void doException() {

                    }
                }));
            }
        }
        return userBeanList;
    }

    public static UserBean getUserBean() {
        List<UserDataTable> userDataTableList = getAllUserDataTable();
        UserBean userBean = null;
        // The size check keeps get(0) from running on an empty list. For example, with rows of ids
        // 1 and 2, the user from row 1 is returned.
        if (TextUtil.isValidate(userDataTableList) && userDataTableList.size() > 0) {
            userBean = UserBean.parse(userDataTableList.get(0).value, new IExceptionCallback() {
                @Override
                public void doException() {
                }
            });
        }
        return userBean;
    }


    /**
     * Removes every stored user, leaving getUserBean no row to parse.
     */
    public static void deleteAllUserDataTable() {
        try {
            dbUtils.deleteAll(UserDataTable.class);
        } catch (Exception e) {
            // database errors are ignored
        }
    }

}
