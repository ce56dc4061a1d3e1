/* Stand-in for Umeng social SHARE_MEDIA (com.umeng.socialize.bean): a plain stand-in, the share targets the app names. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE
}
