/*
 * Holds one RequestManager, created at class load and shared by every subclass's static request
 * methods.
 */
package com.lanredor.academy.fork.http.request;

public class BasicRequestManager {

    protected static RequestManager mRequestManager = new RequestManager();

}
