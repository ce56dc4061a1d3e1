/*
 * Reports the SMS SDK to the authorization framework: the app key comes from the owner's b field,
 * and the tag is fixed.
 */
package cn.smssdk.b;

import com.mob.commons.authorize.MobProduct;

class SmsSdkProduct implements MobProduct {
    final a owner;

    SmsSdkProduct(a owner) {
        this.owner = owner;
    }

    @Override
    public String getProductAppkey() {
        return owner.b;
    }

    @Override
    public String getProductTag() {
        return "SMSSDK";
    }

    public int getSdkver_2() {
        return 22;
    }
}
