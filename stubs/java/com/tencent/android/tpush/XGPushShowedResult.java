/* Stand-in for XGPush's XGPushShowedResult (com.tencent.android.tpush): a plain stand-in, carries the title and content of a shown notification. */
package com.tencent.android.tpush;

public class XGPushShowedResult {

    private final String title, content;

    public XGPushShowedResult(String title, String content) {
        this.title = title;
        this.content = content;
    }

    @Override
    public String toString() {
        return "XGPushShowedResult [title=" + title + ", content=" + content + "]";
    }
}
