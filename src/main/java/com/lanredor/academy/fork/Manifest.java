/*
 * Holds the app's custom permission name for receiving MiPush messages.
 */
package com.lanredor.academy.fork;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.lanredor.academy.fork.permission.MIPUSH_RECEIVE";
  }
}
