/*
 * A base list item that records as a boxed Boolean whether it is a section header, so getSection
 * returns null if null was passed in.
 */
package com.velberel.baseandroid.models;

public class MaxTransactionListItem {
    private Boolean isSection;

    public MaxTransactionListItem(Boolean isSection) {
        this.isSection = isSection;
    }

    public Boolean getSection() {
        return isSection;
    }

    public void setSection(Boolean section) {
        isSection = section;
    }
}
