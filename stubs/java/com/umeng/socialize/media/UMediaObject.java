/* Stand-in for Umeng social UMediaObject (com.umeng.socialize.media): a plain stand-in, the type of a share's content. */
package com.umeng.socialize.media;

public interface UMediaObject {
}
