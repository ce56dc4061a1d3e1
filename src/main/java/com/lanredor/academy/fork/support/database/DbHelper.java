/*
 * Database file names; DatabaseManager opens the one in AppDbName.
 */
package com.lanredor.academy.fork.support.database;

public class DbHelper {

    public static String AppDbName = "ella.db";

    public static String WeiboUserDbName = "weibo_user.db";

    public static String AllTimelineDbName = "all_timeline.db";
    public static String PhotosDbName = "photos.db";

}
