/* Stand-in for xUtils 2 (com.lidroid.xutils) DbException, part of the DbUtils replacement: any failure of a database call. */
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
