/*
 * Records subscribed channels as HistorySubscribeTable rows and exposes them as ChannelBean
 * objects. getAllBean copies name, cover and participate_count from each row. getNewerBean builds
 * on getAllBean to keep only the last three entries and deletes the earlier ones by name as a side
 * effect. Rows are matched by name for lookup and deletion, and every database exception is
 * swallowed.
 */
package com.lanredor.academy.fork.support.database.task;

import com.lanredor.academy.fork.bean.tag.ChannelBean;
import com.lanredor.academy.fork.support.database.table.HistorySubscribeTable;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

public class HistorySubscribeDbTask extends BaseDbTask {

    private static final String TAG = HistorySubscribeDbTask.class.getSimpleName();

    public static void addOrUpdateTable( HistorySubscribeTable table ) {

        if ( !TextUtil.isNull( table ) ) {

            try {
                dbUtils.saveOrUpdate( table );

            } catch ( Exception exception ) {
            }
        }
    }

    public static List< HistorySubscribeTable > getAllTable() {

        List< HistorySubscribeTable > tableList = null;

        try {
            // No orderBy is given, so the rows come in the database's default order; getNewerBean
            // deletes from the front of this order.
            tableList = dbUtils.findAll( Selector.from( HistorySubscribeTable.class ) );

        } catch ( Exception exception ) {
        }

        return tableList;
    }

    public static List< ChannelBean > getAllBean() {

        List< HistorySubscribeTable > tableList = getAllTable();

        List< ChannelBean > beanList = new ArrayList<>();

        // A null table list, from a failed read or otherwise, gives an empty bean list rather than
        // null.
        if ( tableList != null ) {

            for ( HistorySubscribeTable table : tableList ) {

                ChannelBean bean = new ChannelBean();
                bean.name = table.name;
                bean.cover = table.cover;
                bean.participate_count = table.participate_count;

                beanList.add( bean );
            }
        }

        return beanList;
    }

    /**
     * Reading this list also trims storage, so each call can delete rows.
     */
    public static List< ChannelBean > getNewerBean() {

        int limitProject = 3;

        List< ChannelBean > allChannelBeanList = getAllBean();

        List< ChannelBean > newerChannelBeanList = new ArrayList<>();

        // index is the number of entries beyond the limit, floored at zero: 5 rows give 2, and 2
        // rows give 0.
        int index = ( allChannelBeanList.size() - limitProject > 0 ? allChannelBeanList.size() - limitProject : 0 );

        if ( index > 0 ) {

            // -> delete too much tag

            for ( int i = 0 ; i < index ; i++ ) {
                // Deletion is by name, so every stored row sharing that name is removed; with rows
                // a, b, c, d and e, a and b are deleted.
                deleteTable( allChannelBeanList.get( i ).name );
            }

            // Walks back from the end, so the kept entries come out in reverse list order: e, d, c
            // for the five-row example.
            for ( int i = allChannelBeanList.size() - 1 ; i >= index ; i-- ) {
                newerChannelBeanList.add( allChannelBeanList.get( i ) );
            }

        } else {
            // With three or fewer rows, all of them are returned reversed and nothing is deleted.
            for ( int i = allChannelBeanList.size() - 1 ; i >= 0 ; i-- ) {
                newerChannelBeanList.add( allChannelBeanList.get( i ) );
            }
        }

        return newerChannelBeanList;
    }

    public static void deleteTable( String tagName ) {

        try {
            dbUtils.delete( HistorySubscribeTable.class
                    , WhereBuilder.b( "name" , "=" , tagName ) );

        } catch ( Exception exception ) {
        }
    }

    /**
     * Returns true when a row with this name exists, and false when none does or the query throws.
     */
    public static boolean findFirst( String tagName ) {

        boolean isHad = false;

        try {
            HistorySubscribeTable table = dbUtils.findFirst( Selector.from( HistorySubscribeTable.class )
                    .where( "name" , "=" , tagName ) );

            if ( table != null ) {
                isHad = true;
            }
        } catch ( Exception exception ) {
        }

        return isHad;
    }

    public static void deleteAllTable() {

        try {
            dbUtils.deleteAll( HistorySubscribeTable.class );
        } catch ( Exception exception ) {
        }
    }
}
