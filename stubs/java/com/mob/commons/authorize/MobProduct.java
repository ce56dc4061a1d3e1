/* Stand-in for Mob's MobProduct (com.mob.commons.authorize): a plain stand-in, the product identity that the first-commit SmsSdkProduct implements. */
package com.mob.commons.authorize;

public interface MobProduct {
    String getProductTag();

    String getProductAppkey();
}
