/* Stand-in for Umeng social SocializeEntity (com.umeng.socialize.bean): a plain stand-in, only used as a callback type. */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
