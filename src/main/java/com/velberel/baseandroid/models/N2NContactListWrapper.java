/*
 * Wraps a list of N2NContact entries in one object; the no-argument constructor leaves the list
 * null until setContacts is called.
 */
package com.velberel.baseandroid.models;

import java.util.ArrayList;

public class N2NContactListWrapper {

    ArrayList<N2NContact> contacts;

    public N2NContactListWrapper() {
    }

    public N2NContactListWrapper(ArrayList<N2NContact> contacts) {
        this.contacts = contacts;
    }

    public ArrayList<N2NContact> getContacts() {
        return contacts;
    }

    public void setContacts(ArrayList<N2NContact> contacts) {
        this.contacts = contacts;
    }
}
