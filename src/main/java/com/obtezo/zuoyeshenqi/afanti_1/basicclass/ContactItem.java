package com.obtezo.zuoyeshenqi.afanti_1.basicclass;

/**
 * One entry of the phone's address book: the name shown in the contact list and the number the
 * invite SMS is sent to.
 */
public class ContactItem {
    private String name;
    private String phoneNumber;

    public ContactItem(String name, String phoneNumber) {
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
