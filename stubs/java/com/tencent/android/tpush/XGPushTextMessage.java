/* Stand-in for XGPush's XGPushTextMessage (com.tencent.android.tpush): a plain stand-in, carries the content of a delivered text message. */
package com.tencent.android.tpush;

public class XGPushTextMessage {

    private final String content;

    public XGPushTextMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "XGPushTextMessage [content=" + content + "]";
    }
}
