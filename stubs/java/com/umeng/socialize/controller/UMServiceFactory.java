/* Stand-in for Umeng social UMServiceFactory (com.umeng.socialize.controller): a plain stand-in, hands out one UMSocialService per descriptor. */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

    private static final Map<String, UMSocialService> services = new HashMap<>();

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = services.get(descriptor);
        if (service == null) services.put(descriptor, service = new UMSocialService());
        return service;
    }
}
