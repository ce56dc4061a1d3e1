/* Stand-in for XGPush's XGPushClickedResult (com.tencent.android.tpush): a plain stand-in, carries a clicked (action type 0) or cleared (2) notification. */
package com.tencent.android.tpush;

public class XGPushClickedResult {

    private final String title, content, customContent;
    private final long actionType;

    public XGPushClickedResult(String title, String content, String customContent, long actionType) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
        this.actionType = actionType;
    }

    public long getActionType() {
        return actionType;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [title=" + title + ", content=" + content + ", customContent=" + customContent
                + ", actionType=" + actionType + "]";
    }
}
