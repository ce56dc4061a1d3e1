/*
 * Row mapping that holds a comment text for a photoID and userID pair, with the column names
 * exposed as constants for queries.
 */
package com.lanredor.academy.fork.support.database.table;

import com.lidroid.xutils.db.annotation.Column;

public class HistoryCommentTable {

    /**
     * The Column annotations below reuse these constants, so query code and the schema share one
     * spelling.
     */
    public static final String photoIDStr = "photoID";
    public static final String userIDStr = "userID";

    public long id;

    @Column(column = photoIDStr)
    public int photoID;

    @Column(column = userIDStr)
    public int userID;

    @Column(column = "comment")
    public String comment;

    public HistoryCommentTable() {

    }

    /**
     * Fills every data column; id is left at 0.
     */
    public HistoryCommentTable(int photoID, int userID, String comment) {
        this.photoID = photoID;
        this.userID = userID;
        this.comment = comment;
    }

}
