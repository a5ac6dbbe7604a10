/*
 * Card kinds with lookup by ordinal; getById returns null for any id other than 0 or 1.
 */
package com.velberel.baseandroid.models;

public enum ClearingCardType {
    Credit, Other;

    public static ClearingCardType getById(int id){
        for (ClearingCardType type: values()){
            if (type.ordinal() == id){
                return type;
            }
        }
        return null;
    }
}
