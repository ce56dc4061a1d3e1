package com.lanredor.academy.fork.support.manager;

import android.content.ContentResolver;
import android.database.Cursor;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.controller.UserController;
import com.lanredor.academy.fork.http.params.UserParams;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.handler.ContactAsyncQueryHandler;
import com.lanredor.academy.fork.support.handler.ContactAsyncQueryHandler.Contact;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.lanredor.academy.fork.support.utils.SpannedUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 通讯录管理类
 *
 */
public class AddressBookManager {

    private static final String TAG = "AddressBookManager";

    private static final String Number6 = "6";
    private static final String Number8 = "8";
    private static final String Number2 = "2";

    /**
     * Replacements are longer than a single digit and contain no digits, so decoding can tell them
     * apart.
     */
    private static final String Replace6 = "###";
    private static final String Replace8 = "**";
    private static final String Replace2 = "?";

    /**
     * Collects normalized numbers across all queries in this instance; the set removes duplicates,
     * and nothing here clears it.
     */
    private Set<String> mPhonesSet = new HashSet<>();

    public enum AddressBookManagerResultType {
        // 通讯录为空
        AddressBookManagerResultEmpty,
        // 没有读取权限
        AddressBookManagerResultNoAccess,
        // 读取权限成功, 第一次上传成功
        AddressBookManagerResultFirstBatchSuccess,
        // 读取权限成功, 第一次上传失败
        AddressBookManagerResultFirstBatchFailed
    }

    /**
     * 通讯录查询完成回调
     */
    public interface ILoadContactCompleteCallback {
        void onQueryComplete(Map<String, Contact> map, int token, Object object, Cursor cursor);
    }

    public interface IFirstCompleteCallback {
        void onComplete(AddressBookManagerResultType result);
    }

    public interface IContactNameCompleteCallback {
        void onComplete(Map<String, String> map);
    }

    /**
     * 验证手机号码正确性
     * @param phoneNumber 待验证号码
     * @param defaultRegion 验证标准 比如中国就写 @"CN"
     */
    public static boolean isValidNumber(String phoneNumber, String defaultRegion) {
        boolean result = false;
        if (!TextUtil.isNull(phoneNumber)) {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            try {
                // A parse failure counts as invalid instead of being thrown.
                Phonenumber.PhoneNumber phone = phoneUtil.parse(phoneNumber, defaultRegion);
                result = phoneUtil.isValidNumber(phone);
            } catch (NumberParseException e) {}
        }
        return result;
    }

    /**
     * Returns "" when the number can't be parsed; otherwise E.164 without the leading "+", so only
     * the country code and digits remain.
     */
    public static String standarizeNumber(String phoneNumber, String defaultRegion) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        String result = "";
        try {
            Phonenumber.PhoneNumber phone = phoneUtil.parse(phoneNumber, defaultRegion);
            String prePhoneNumber = phoneUtil.format(phone, PhoneNumberUtil.PhoneNumberFormat.E164);
            result = prePhoneNumber.replace(SpannedUtil.Plus, "");

        } catch (NumberParseException e) {}
        return result;
    }

    /**
     * 手机号码加密
     */
    public static String encodePhoneNumber(String number) {
        if (!TextUtil.isValidate(number)) {
            return "";
        }

        // Order matters only on decode, where "**", "###" and "?" are restored one by one.
        // Example: "862" becomes "**###?" and decodes back to "862".
        number = number.replace(Number8, Replace8);
        number = number.replace(Number6, Replace6);
        number = number.replace(Number2, Replace2);
        return number;
    }

    /**
     * 手机号码解密
     */
    public static String decodePhoneNumber(String number) {
        if (!TextUtil.isValidate(number)) {
            return "";
        }

        number = number.replace(Replace8, Number8);
        number = number.replace(Replace6, Number6);
        number = number.replace(Replace2, Number2);
        return number;
    }

    /**
     * Collects the contacts' numbers, then uploads them at once, ignoring the result. An empty
     * address book does nothing.
     */
    public void uploadAddressBookWithDefaultRegion(ContentResolver cr, final String defaultRegion) {
        ContactAsyncQueryHandler asyncQueryHandler = ContactAsyncQueryHandler.newIntance(cr);
        asyncQueryHandler.startQuery(new ILoadContactCompleteCallback() {
            @Override
            public void onQueryComplete(Map<String, Contact> map, int token, Object object, Cursor cursor) {
                if (map.size() == 0) {
                    return;
                }
                PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
                Set<Map.Entry<String, Contact>> set = map.entrySet();
                Iterator<Map.Entry<String, Contact>> iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Contact> contactEntity = iterator.next();
                    Contact contact = contactEntity.getValue();
                    try {
                        // Numbers without a country code are read as belonging to defaultRegion;
                        // unparsable ones are skipped.
                        Phonenumber.PhoneNumber myNumber = phoneNumberUtil.parse(contact.number, defaultRegion);
                        String prePhoneNumber = phoneNumberUtil.format(myNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
                        String phoneNumber = prePhoneNumber.replace(SpannedUtil.Plus, "");
                        if (phoneNumber.length() > 0) {
                            mPhonesSet.add(phoneNumber);
                        }
                    } catch (NumberParseException e) {}
                }

                uploadAddressBookPartial(new IFirstCompleteCallback() {
                    @Override
                    public void onComplete(AddressBookManagerResultType result) {}
                });
            }
        });
    }

    /**
     * Unlike the overload above, this one only collects numbers. It reports success without
     * uploading; uploadAddressBookPartial or retry must follow.
     */
    public void uploadAddressBookWithDefaultRegion(ContentResolver cr, final String defaultRegion, final IFirstCompleteCallback callback) {
        ContactAsyncQueryHandler asyncQueryHandler = ContactAsyncQueryHandler.newIntance(cr);
        asyncQueryHandler.startQuery(new ILoadContactCompleteCallback() {
            @Override
            public void onQueryComplete(Map<String, Contact> map, int token, Object object, Cursor cursor) {
                if (map.size() == 0) {
                    callback.onComplete(AddressBookManagerResultType.AddressBookManagerResultEmpty);
                } else {
                    PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
                    Set<Map.Entry<String, Contact>> set = map.entrySet();
                    Iterator<Map.Entry<String, Contact>> iterator = set.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Contact> contactEntity = iterator.next();
                        Contact contact = contactEntity.getValue();
                        try {
                            Phonenumber.PhoneNumber myNumber = phoneNumberUtil.parse(contact.number, defaultRegion);
                            String prePhoneNumber = phoneNumberUtil.format(myNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
                            String phoneNumber = prePhoneNumber.replace(SpannedUtil.Plus, "");
                            if (phoneNumber.length() > 0) {
                                mPhonesSet.add(phoneNumber);
                            }
                        } catch (NumberParseException e) {}
                    }

                    callback.onComplete(AddressBookManagerResultType.AddressBookManagerResultFirstBatchSuccess);
                }
            }
        });
    }

    /**
     * Maps each normalized number to the contact's name; when two contacts share a number, the
     * later one in the map wins. An empty result is still delivered.
     */
    public static void getContactNameForNumberMaps(ContentResolver cr, final String defaultRegion, final IContactNameCompleteCallback callback) {
        ContactAsyncQueryHandler asyncQueryHandler = ContactAsyncQueryHandler.newIntance(cr);
        asyncQueryHandler.startQuery(new ILoadContactCompleteCallback() {
            @Override
            public void onQueryComplete(Map<String, Contact> map, int token, Object object, Cursor cursor) {
                Map<String, String> friendContactMap = new HashMap<>();
                if (map.size() != 0) {
                    PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
                    Set<Map.Entry<String, Contact>> set = map.entrySet();
                    Iterator<Map.Entry<String, Contact>> iterator = set.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Contact> contactEntity = iterator.next();
                        Contact contact = contactEntity.getValue();
                        try {
                            Phonenumber.PhoneNumber myNumber = phoneNumberUtil.parse(contact.number, defaultRegion);
                            String prePhoneNumber = phoneNumberUtil.format(myNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
                            String phoneNumber = prePhoneNumber.replace(SpannedUtil.Plus, "");
                            if (!phoneNumber.isEmpty()) {
                                friendContactMap.put(phoneNumber, contact.name);
                            }
                        } catch (NumberParseException e) {}
                    }
                }
                callback.onComplete(friendContactMap);
            }
        });
    }

    public void retry(final IFirstCompleteCallback callback) {
        uploadAddressBookPartial(callback);
    }

    /**
     * Sends every collected number as one semicolon-separated string. An empty set reports Empty
     * without a request.
     */
    public void uploadAddressBookPartial(final IFirstCompleteCallback callback) {
        StringBuilder postBody = new StringBuilder();
        for (String phone : mPhonesSet) {
            postBody.append(phone);
            postBody.append(SpannedUtil.semicolon);
        }
        if (postBody.toString().length() == 0) {
            callback.onComplete(AddressBookManagerResultType.AddressBookManagerResultEmpty);
        } else {
            // Drops the trailing semicolon added by the loop, e.g. "a;b;" becomes "a;b".
            postBody.deleteCharAt(postBody.length() - 1);
            UserController.uploadContacts(UserParams.getPartialsParams(postBody.toString()), new IControllerCallback<Object>() {
                @Override
                public void success(Object o, String jsonContent, long cursorId, boolean isAllDone) {
                    callback.onComplete(AddressBookManagerResultType.AddressBookManagerResultFirstBatchSuccess);
                }

                @Override
                public void error(ErrorBean errorBean) {
                    super.error(errorBean);
                    callback.onComplete(AddressBookManagerResultType.AddressBookManagerResultFirstBatchFailed);
                }

                @Override
                public void failure(VolleyError volleyError) {
                    super.failure(volleyError);
                    callback.onComplete(AddressBookManagerResultType.AddressBookManagerResultFirstBatchFailed);
                }
            });
        }
    }
}
