/*
 * Carries one phone-number string, fixed at construction; no format or null check is made.
 */
package com.lanredor.academy.fork.support.events;

public class UpdateSignInPhoneNumberEvent {

    private String phoneNumber;

    public UpdateSignInPhoneNumberEvent(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
