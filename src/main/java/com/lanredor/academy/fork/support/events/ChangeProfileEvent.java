package com.lanredor.academy.fork.support.events;

/**
 * Posted after the profile was saved: gender (0 female, 1 male) and signature.
 */
public class ChangeProfileEvent {
    private int gender;
    private String signature;

    /**
     * Neither value is checked: any int and a null signature are accepted.
     */
    public ChangeProfileEvent(int gender, String signature) {
        this.gender = gender;
        this.signature = signature;
    }

    public int getGender() {
        return gender;
    }

    public String getSignature() {
        return signature;
    }
}
