/*
 * Caches CategoryBean objects as Gson JSON strings, one per CategoryTable row, and rebuilds them
 * on read. Writes go through a single saveOrUpdateAll, reads come back in id order and are parsed
 * with CategoryBean.parse, and deleteAllCategoryTable clears the cache. Every database exception
 * is caught and dropped.
 */
package com.lanredor.academy.fork.support.database.task;

import com.lanredor.academy.fork.bean.timeline.CategoryBean;
import com.lanredor.academy.fork.support.database.table.CategoryTable;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

public class CategoryDbTask extends BaseDbTask {

    private static final String TAG = CategoryDbTask.class.getSimpleName();

    public static void addOrUpdateAllCategoryTable( List< CategoryBean > beanList ) {
        // Only a list accepted by TextUtil.isValidate is written; each bean is serialized whole
        // into the value column by a fresh Gson instance.
        if ( TextUtil.isValidate( beanList ) ) {

            List< CategoryTable > tableList = new ArrayList<>();
            for ( CategoryBean bean : beanList ) {
                CategoryTable table = new CategoryTable();
                table.value = ( new Gson() ).toJson( bean );
                tableList.add( table );
            }

            try {
                dbUtils.saveOrUpdateAll( tableList );

            } catch ( Exception exception ) {
            }
        }
    }

    public static List< CategoryTable > getAllCategoryTable() {

        List< CategoryTable > tableList = null;
        try {
            // Passing false to orderBy asks xUtils for ascending id order; the result is null if
            // the query throws.
            tableList = dbUtils.findAll( Selector.from( CategoryTable.class ).orderBy( "id" , false ) );

        } catch ( Exception exception ) {
        }

        return tableList;
    }

    public static List< CategoryBean > getAllCategoryBean() {

        List< CategoryTable > tableList = getAllCategoryTable();

        List< CategoryBean > beanList = new ArrayList<>();

        if ( TextUtil.isValidate( tableList ) ) {
            for ( CategoryTable table : tableList ) {

                // Each row is parsed with a no-op callback, and beans that come back null are
                // skipped. The returned list is never null but can be shorter than the number of
                // rows.
                CategoryBean bean = CategoryBean.parse( table.value , () -> {
                } );

                if ( bean != null ) {
                    beanList.add( bean );
                }
            }
        }

        return beanList;
    }

    public static void deleteAllCategoryTable() {

        try {
            dbUtils.deleteAll( CategoryTable.class );
        } catch ( Exception exception ) {
        }
    }
}
