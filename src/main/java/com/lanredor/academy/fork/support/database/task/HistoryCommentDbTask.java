/*
 * Keeps HistoryCommentTable rows keyed by photoID and userID, with save, lookup and delete calls
 * built around those two keys. Each call goes straight to the shared dbUtils and swallows any
 * exception, so a failed lookup cannot be told apart from a missing row.
 */
package com.lanredor.academy.fork.support.database.task;

import com.lanredor.academy.fork.support.database.table.HistoryCommentTable;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

public class HistoryCommentDbTask extends BaseDbTask {

    private static final String TAG = HistoryCommentDbTask.class.getSimpleName();

    public static void addOrUpdateTable( HistoryCommentTable table ) {

        // A table flagged by TextUtil.isNull is not written at all.
        if ( !TextUtil.isNull( table ) ) {

            try {
                dbUtils.saveOrUpdate( table );

            } catch ( Exception exception ) {
            }
        }
    }

    /**
     * Deletes the rows for this photo across all users; the two-argument overload narrows the
     * delete to one user.
     */
    public static void deleteTable( int photoID ) {

        try {
            dbUtils.delete( HistoryCommentTable.class
                    , WhereBuilder.b( "photoID" , "=" , photoID ) );

        } catch ( Exception exception ) {
        }
    }

    public static void deleteTable( int photoID , int userID ) {

        try {
            dbUtils.delete( HistoryCommentTable.class
                    , WhereBuilder.b( "photoID" , "=" , photoID )
                            .and( "userID" , "=" , userID ) );

        } catch ( Exception exception ) {
        }
    }

    /**
     * Returns null both when no row matches both ids and when the query throws.
     */
    public static HistoryCommentTable findFirst( int photoID , int userID ) {

        HistoryCommentTable table = null;
        try {
            table = dbUtils.findFirst( Selector.from( HistoryCommentTable.class )
                    .where( "photoID" , "=" , photoID )
                    .and( "userID" , "=" , userID ) );

        } catch ( Exception exception ) {
        }

        return table;
    }

    public static void deleteAllTable() {

        try {
            dbUtils.deleteAll( HistoryCommentTable.class );
        } catch ( Exception exception ) {
        }
    }
}
