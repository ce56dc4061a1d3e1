/* Stand-in for MiPush's MiPushMessage (com.xiaomi.mipush.sdk): a plain stand-in, carries a delivered message; notified tells a clicked notification from a pass-through message. */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {

    private final String title, content, topic, alias;
    /**
     * No getter here; MiPush's own class exposes this through isNotified().
     */
    final boolean notified;

    public MiPushMessage(String title, String content, String topic, String alias, boolean notified) {
        this.title = title;
        this.content = content;
        this.topic = topic;
        this.alias = alias;
        this.notified = notified;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    @Override
    public String toString() {
        return "MiPushMessage{title=" + title + ", content=" + content + ", topic=" + topic + ", alias=" + alias
                + ", notified=" + notified + "}";
    }
}
