/*
 * A section header item: both constructors pass true to the parent so getSection reports a
 * section, and the name stays null with the no-argument constructor.
 */
package com.velberel.baseandroid.models;

public class MaxTransactionListSection extends MaxTransactionListItem {
    private String sectionName;

    public MaxTransactionListSection() {
        super(true);
    }

    public MaxTransactionListSection(String sectionName) {
        super(true);
        this.setSectionName(sectionName);
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
}
