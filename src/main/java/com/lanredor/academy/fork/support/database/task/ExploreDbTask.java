/*
 * Caches TimelineBean objects as Gson JSON in ExploreTable rows and restores them with
 * TimelineBean.parse. Saves are batched in one saveOrUpdateAll call, reads return rows in
 * ascending id order, and each database exception is caught and discarded.
 */
package com.lanredor.academy.fork.support.database.task;

import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.support.database.table.ExploreTable;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

public class ExploreDbTask extends BaseDbTask {

    private static final String TAG = ExploreDbTask.class.getSimpleName();

    public static void addOrUpdateAllExploreTable( List< TimelineBean > beanList ) {
        if ( TextUtil.isValidate( beanList ) ) {

            List< ExploreTable > tableList = new ArrayList<>();
            for ( TimelineBean bean : beanList ) {
                ExploreTable table = new ExploreTable();
                // One row per bean holds its complete JSON; nothing is written when
                // TextUtil.isValidate rejects the list.
                table.value = ( new Gson() ).toJson( bean );
                tableList.add( table );
            }

            try {
                dbUtils.saveOrUpdateAll( tableList );

            } catch ( Exception exception ) {
            }
        }
    }

    public static List< ExploreTable > getAllExploreTable() {

        List< ExploreTable > tableList = null;
        try {
            // Returns rows in ascending id order, or null when the query throws.
            tableList = dbUtils.findAll( Selector.from( ExploreTable.class ).orderBy( "id" , false ) );

        } catch ( Exception exception ) {
        }

        return tableList;
    }

    public static List< TimelineBean > getAllTimelineBean() {

        List< ExploreTable > tableList = getAllExploreTable();

        List< TimelineBean > beanList = new ArrayList<>();

        if ( TextUtil.isValidate( tableList ) ) {
            for ( ExploreTable table : tableList ) {
                // Parse results are appended as returned, using a no-op callback; a null or
                // rejected table list yields an empty list.
                beanList.add( TimelineBean.parse( table.value , () -> {
                } ) );
            }
        }

        return beanList;
    }

    public static void deleteAllExploreTable() {

        try {
            // Removes all cached rows; any failure is silently ignored.
            dbUtils.deleteAll( ExploreTable.class );
        } catch ( Exception exception ) {
        }
    }
}
