/* Stand-in for Umeng social QZoneShareContent (com.umeng.socialize.media): a plain stand-in, the content of a share. */
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
