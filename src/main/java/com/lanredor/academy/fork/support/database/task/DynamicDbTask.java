/*
 * Caches DynamicBean objects as Gson JSON in DynamicTable rows and turns them back into beans with
 * DynamicBean.parse. Saves are batched in one saveOrUpdateAll call, reads return rows in ascending
 * id order, and every database exception is caught and discarded.
 */
package com.lanredor.academy.fork.support.database.task;

import com.lanredor.academy.fork.bean.dynamic.DynamicBean;
import com.lanredor.academy.fork.support.database.table.DynamicTable;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

public class DynamicDbTask extends BaseDbTask {

    private static final String TAG = DynamicDbTask.class.getSimpleName();

    public static void addOrUpdateAllDynamicTable( List< DynamicBean > beanList ) {
        if ( TextUtil.isValidate( beanList ) ) {

            List< DynamicTable > tableList = new ArrayList<>();
            for ( DynamicBean bean : beanList ) {
                DynamicTable table = new DynamicTable();
                // Each bean becomes one row holding its full JSON; a list rejected by
                // TextUtil.isValidate writes nothing.
                table.value = ( new Gson() ).toJson( bean );
                tableList.add( table );
            }

            try {
                dbUtils.saveOrUpdateAll( tableList );

            } catch ( Exception exception ) {
            }
        }
    }

    public static List< DynamicTable > getAllTimelineTable() {

        List< DynamicTable > tableList = null;
        try {
            // Reads DynamicTable rows in ascending id order; the result is null when the query
            // throws.
            tableList = dbUtils.findAll( Selector.from( DynamicTable.class ).orderBy( "id" , false ) );

        } catch ( Exception exception ) {
        }

        return tableList;
    }

    public static List< DynamicBean > getAllDynamicBean() {

        List< DynamicTable > tableList = getAllTimelineTable();

        List< DynamicBean > beanList = new ArrayList<>();

        if ( TextUtil.isValidate( tableList ) ) {
            for ( DynamicTable table : tableList ) {
                // Each row's parse result is appended as returned, with a no-op callback; a null
                // or rejected table list gives an empty list, not null.
                beanList.add( DynamicBean.parse( table.value , () -> {
                } ) );
            }
        }

        return beanList;
    }

    public static void deleteAllDynamicTable() {

        try {
            // Clears every cached row; a failure leaves the old rows in place without notice.
            dbUtils.deleteAll( DynamicTable.class );
        } catch ( Exception exception ) {
        }
    }
}
