/*
 * Maps tagPhoto rows: a value text tagged with a tag name and a photo type.
 */
package com.lanredor.academy.fork.support.database.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "tagPhoto")
public class TagPhotoTable {

    public static final String photoTypeStr = "photoType";
    public static final String tagNameStr = "tagName";

    /**
     * The two photoType values named here; queries can filter on photoTypeStr against one of them.
     */
    public static final String LastestPhotoTypeStr = "lastest";
    public static final String HotPhotoTypeStr = "hot";

    public long id;

    @Column(column = "value")
    public String value;

    @Column(column = photoTypeStr)
    public String photoType;

    @Column(column = tagNameStr)
    public String tagName;

}
