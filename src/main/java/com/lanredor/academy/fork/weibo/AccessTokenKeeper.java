/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanredor.academy.fork.weibo;

public class AccessTokenKeeper {
}
