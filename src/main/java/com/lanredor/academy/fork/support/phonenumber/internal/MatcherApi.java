/*
 * Declares the two checks a phone number matcher supplies: a national-number match, optionally by
 * prefix, and a possible-number match against a number description.
 */
package com.lanredor.academy.fork.support.phonenumber.internal;

import com.google.i18n.phonenumbers.Phonemetadata;

public interface MatcherApi {
    public boolean matchesNationalNumber(String numberToMatch, Phonemetadata.PhoneNumberDesc numberDesc, boolean allowPrefixMatch);
    public boolean matchesPossibleNumber(String numberToMatch, Phonemetadata.PhoneNumberDesc numberDesc);
}
