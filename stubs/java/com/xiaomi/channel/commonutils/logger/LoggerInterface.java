/* Stand-in for MiPush's LoggerInterface (com.xiaomi.channel.commonutils.logger): a plain stand-in, the log sink an app hands to Logger. */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
