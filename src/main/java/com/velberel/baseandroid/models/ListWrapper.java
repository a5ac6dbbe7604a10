package com.velberel.baseandroid.models;

import java.util.List;

/**
 * The user's contacts as stored on the server.
 */
public class ListWrapper {
    private List<ContactModel> list;

    public List<ContactModel> getList() {
        return list;
    }

    public void setList(List<ContactModel> list) {
        this.list = list;
    }
}
