/*
 * Generic callback with three hooks, Text, AtText and TagText, each receiving one T.
 */
package com.lanredor.academy.fork.support.callbacks;

public interface TextCallback<T> {
    void Text(T object);
    void AtText(T object);
    void TagText(T object);
}
