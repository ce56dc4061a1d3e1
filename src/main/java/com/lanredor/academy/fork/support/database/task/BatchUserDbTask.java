/*
 * Stores user screen names with avatar URLs and a pinyin spelling in BatchUserTable through the
 * shared dbUtils from BaseDbTask. It reads them back either as table rows or as UserCardEntity
 * items. Writers turn an avatar that fails TextUtil.isValidate into an empty string and recompute
 * namePingyin before saving. Readers either fetch everything or match screen names by prefix
 * through getLikeQuery. The two list readers that return cards pass their rows through
 * allBatchUserTableSort, which replaces database order with its own grouping. Every database call
 * catches and discards exceptions, so a failed read shows up only as null or false, and a failed
 * write not at all.
 */
package com.lanredor.academy.fork.support.database.task;

import com.lanredor.academy.fork.bean.user.UserBean;
import com.lanredor.academy.fork.support.comparator.PingyinComparator;
import com.lanredor.academy.fork.support.database.table.BatchUserTable;
import com.lanredor.academy.fork.support.utils.PingYinUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.entities.UserCardEntity;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BatchUserDbTask extends BaseDbTask {

    private static final String TAG = BatchUserDbTask.class.getSimpleName();

    /**
     * Builds a new row from the bean; an avatar rejected by TextUtil.isValidate is stored as an
     * empty string instead.
     */
    public static void addOrUpdateBatchUserTable( UserBean userBean ) {

        BatchUserTable batchUserTable = new BatchUserTable();
        batchUserTable.screenName = userBean.screen_name;
        if ( TextUtil.isValidate( userBean.avatar ) ) {
            batchUserTable.avatarUrl = userBean.avatar;
        } else {
            batchUserTable.avatarUrl = "";
        }
        // namePingyin is computed here from the screen name rather than taken from the bean, so it
        // always matches the stored screenName.
        batchUserTable.namePingyin = PingYinUtil.converterToFirstSpell( userBean.screen_name );

        try {
            // Any exception from saveOrUpdate is swallowed, so the caller gets no signal that the
            // row was not written.
            dbUtils.saveOrUpdate( batchUserTable );

        } catch ( Exception exception ) {
        }
    }

    /**
     * Same normalization as the UserBean overload, but applied in place: the caller's object is
     * changed, its avatarUrl may become empty and its namePingyin is overwritten.
     */
    public static void addOrUpdateBatchUserTable( BatchUserTable batchUserTable ) {

        if ( !TextUtil.isValidate( batchUserTable.avatarUrl ) ) {
            batchUserTable.avatarUrl = "";
        }
        batchUserTable.namePingyin = PingYinUtil.converterToFirstSpell( batchUserTable.screenName );

        try {
            dbUtils.saveOrUpdate( batchUserTable );

        } catch ( Exception exception ) {
        }
    }

    /**
     * A null list is ignored. Inside the loop, rows with each incoming screen name are deleted one
     * at a time. The whole batch is then saved in one saveOrUpdateAll call, and those deletions
     * stay in effect even if the save throws.
     */
    public static void addOrUpdateAllBatchUserTable( List< UserBean > userBeanList ) {
        if ( userBeanList != null ) {

            List< BatchUserTable > batchUserTableList = new ArrayList<>();
            for ( UserBean userBean : userBeanList ) {

                BatchUserTable batchUserTable = new BatchUserTable();
                batchUserTable.screenName = userBean.screen_name;
                batchUserTable.avatarUrl = ( TextUtil.isValidate( userBean.avatar ) ? userBean.avatar : "" );
                batchUserTable.namePingyin = PingYinUtil.converterToFirstSpell( userBean.screen_name );
                deleteBatchUserTable( batchUserTable.screenName );
                batchUserTableList.add( batchUserTable );
            }

            try {
                dbUtils.saveOrUpdateAll( batchUserTableList );

            } catch ( Exception exception ) {
            }
        }
    }

    /**
     * Returns rows unsorted, in the order findAll yields; the result is null when the query
     * throws.
     */
    public static List< BatchUserTable > getAllBatchUserTable() {

        List< BatchUserTable > userBeanList = null;
        try {
            userBeanList = dbUtils.findAll( Selector.from( BatchUserTable.class ) );

        } catch ( Exception exception ) {
        }

        return userBeanList;
    }

    /**
     * Returns null rather than an empty list when TextUtil.isValidate does not accept the rows,
     * for example the null from a failed read; otherwise the cards follow allBatchUserTableSort
     * order.
     */
    public static List< UserCardEntity > getAllBatchUserCardEntity() {

        List< BatchUserTable > batchUserTableList = getAllBatchUserTable();

        List< UserCardEntity > userCardEntityList = new ArrayList<>();
        if ( TextUtil.isValidate( batchUserTableList ) ) {
            List< BatchUserTable > sortBatchUserTableList = allBatchUserTableSort( batchUserTableList );

            for ( BatchUserTable batchUserTable : sortBatchUserTableList ) {
                userCardEntityList.add( new UserCardEntity( batchUserTable.avatarUrl , batchUserTable.screenName ) );
            }

        } else {
            userCardEntityList = null;
        }

        return userCardEntityList;
    }

    /**
     * Exact match on screenName; the first matching row becomes a card, and the result is null
     * when nothing matches or the query throws.
     */
    public static UserCardEntity searchBatchUserTableForEntity( String text ) {

        try {
            BatchUserTable batchUserTable = dbUtils.findFirst( Selector.from( BatchUserTable.class )
                    .where( "screenName" , "=" , text ) );

            if ( TextUtil.isValidate( batchUserTable ) ) {
                return new UserCardEntity( batchUserTable.avatarUrl , batchUserTable.screenName );
            }

        } catch ( Exception exception ) {
        }

        return null;
    }

    /**
     * Runs the same exact-match query as searchBatchUserTableForEntity and reduces it to yes or
     * no; a query failure reads as false.
     */
    public static boolean isHadBatchUser( String text ) {

        try {
            BatchUserTable batchUserTable = dbUtils.findFirst( Selector.from( BatchUserTable.class )
                    .where( "screenName" , "=" , text ) );

            if ( TextUtil.isValidate( batchUserTable ) ) {
                return true;
            }
        } catch ( Exception exception ) {
        }

        return false;
    }

    /**
     * Prefix search: the keyword "ab" becomes the LIKE pattern "ab%". The database orderBy is then
     * overridden by allBatchUserTableSort. The result is an empty list when nothing matches and
     * null only when an exception is thrown.
     */
    public static List< UserCardEntity > searchAllBatchUserTable( String keyword ) {

        List< BatchUserTable > batchUserTableList = null;

        List< UserCardEntity > userCardEntityList = null;

        try {
            batchUserTableList = dbUtils.findAll( Selector.from( BatchUserTable.class )
                    .where( "screenName" , "like" , getLikeQuery( keyword ) )
                    .orderBy( "screenName" , false ) );

            userCardEntityList = new ArrayList<>();
            if ( TextUtil.isValidate( batchUserTableList ) ) {
                List< BatchUserTable > sortBatchUserTableList = allBatchUserTableSort( batchUserTableList );

                for ( BatchUserTable batchUserTable : sortBatchUserTableList ) {
                    userCardEntityList.add( new UserCardEntity( batchUserTable.avatarUrl , batchUserTable.screenName ) );
                }
            }

        } catch ( Exception exception ) {
            userCardEntityList = null;
        }

        return userCardEntityList;
    }

    /**
     * Same prefix query as searchAllBatchUserTable, but it returns the raw rows in database order
     * without regrouping; the result is null on failure.
     */
    public static List< BatchUserTable > searchAllBatchUserTableForTable( String keyword ) {

        List< BatchUserTable > batchUserTableList = null;

        try {
            batchUserTableList = dbUtils.findAll( Selector.from( BatchUserTable.class )
                    .where( "screenName" , "like" , getLikeQuery( keyword ) )
                    .orderBy( "screenName" , false ) );

        } catch ( Exception exception ) {
        }

        return batchUserTableList;
    }

    public static void deleteAllBatchUserTable() {

        try {
            dbUtils.deleteAll( BatchUserTable.class );
        } catch ( Exception exception ) {
        }
    }

    /**
     * Removes every row whose screenName equals text, not only the first one.
     */
    public static void deleteBatchUserTable( String text ) {

        try {
            dbUtils.delete( BatchUserTable.class
                    , WhereBuilder.b( "screenName" , "=" , text ) );

        } catch ( Exception exception ) {
        }
    }

    /**
     * Appends the LIKE wildcard, so the pattern matches names that start with query; a null query
     * yields the pattern "null%".
     */
    public static String getLikeQuery( String query ) {
        return query + "%";
    }

    // Orders names starting with a digit first, then non-ASCII (Chinese) names, then the rest; each group sorted by pinyin
    public static List< BatchUserTable > allBatchUserTableSort( List< BatchUserTable > batchUserTableList ) {

        System.currentTimeMillis();

        List< BatchUserTable > resultBatchUserTableList = new ArrayList<>();

        if ( TextUtil.isValidate( batchUserTableList ) ) {

            List< BatchUserTable > numberBatchUserTableList = new ArrayList<>();
            List< BatchUserTable > cnBatchUserTableList = new ArrayList<>();
            List< BatchUserTable > enBatchUserTableList = new ArrayList<>();

            for ( BatchUserTable batchUserTable : batchUserTableList ) {

                // Lower-casing only feeds the classification below; the stored row is unchanged,
                // and the ordering inside each group comes from PingyinComparator.
                char[] batchUserName = batchUserTable.screenName.toLowerCase().toCharArray();

                // A row with an empty screen name falls into no group and is left out of the
                // result.
                if ( batchUserName.length > 0 ) {

                    // 47 < c < 58 is the range '0' to '9', so a name like "9lives" goes to the
                    // first group.
                    if ( ( 47 < batchUserName[ 0 ] && batchUserName[ 0 ] < 58 ) ) {
                        numberBatchUserTableList.add( batchUserTable );

                    } else {

                        // First characters above 128 go to the second group. Code 128 itself and
                        // everything else, such as "alice" or "_bob", land in the last group.
                        if ( batchUserName[ 0 ] > 128 ) {
                            cnBatchUserTableList.add( batchUserTable );
                        } else {
                            enBatchUserTableList.add( batchUserTable );
                        }
                    }

                }
            }

            // Each non-empty group is copied into an array, sorted with PingyinComparator and
            // appended in turn. The digit group therefore always comes before the high-character
            // group, which comes before the rest, whatever order the input had.
            int number = numberBatchUserTableList.size();
            if ( number > 0 ) {

                BatchUserTable[] numberBatchUserTableArray = new BatchUserTable[ number ];
                int numberIndex = 0;

                for ( BatchUserTable batchUserTable : numberBatchUserTableList ) {
                    numberBatchUserTableArray[ numberIndex ] = batchUserTable;
                    numberIndex++;
                }

                Arrays.sort( numberBatchUserTableArray , new PingyinComparator() );
                Collections.addAll( resultBatchUserTableList , numberBatchUserTableArray );
            }

            int cn = cnBatchUserTableList.size();
            if ( cn > 0 ) {

                BatchUserTable[] cnBatchUserTableArray = new BatchUserTable[ cn ];
                int cnIndex = 0;

                for ( BatchUserTable batchUserTable : cnBatchUserTableList ) {
                    cnBatchUserTableArray[ cnIndex ] = batchUserTable;
                    cnIndex++;
                }

                Arrays.sort( cnBatchUserTableArray , new PingyinComparator() );
                Collections.addAll( resultBatchUserTableList , cnBatchUserTableArray );
            }

            int en = enBatchUserTableList.size();
            if ( en > 0 ) {

                BatchUserTable[] enBatchUserTableArray = new BatchUserTable[ en ];
                int enIndex = 0;

                for ( BatchUserTable batchUserTable : enBatchUserTableList ) {
                    enBatchUserTableArray[ enIndex ] = batchUserTable;
                    enIndex++;
                }

                Arrays.sort( enBatchUserTableArray , new PingyinComparator() );
                Collections.addAll( resultBatchUserTableList , enBatchUserTableArray );
            }
        }

        // Invalid or empty input yields an empty list; the result is never null.
        return resultBatchUserTableList;
    }
}
