/*
 * Four text hooks: show with a keyword, hide, replace the text, append.
 */
package com.lanredor.academy.fork.support.callbacks;

public interface IMentionCallback {
    void Visiblity(final String keyword);

    void Gone();

    void setText(final String content);

    void append(final String content);
}
