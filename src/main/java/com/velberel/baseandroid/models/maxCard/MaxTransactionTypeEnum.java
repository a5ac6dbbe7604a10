package com.velberel.baseandroid.models.maxCard;

/**
 * Kinds of card transaction the app labels itself. Gson maps constants by name.
 */
public enum MaxTransactionTypeEnum {
    CardLoad("Card Load"),
    CardUnload("Card Unload");

    private final String name;

    MaxTransactionTypeEnum(String name) {
        this.name = name;
    }

    /**
     * The label shown in the card's transaction list.
     */
    public String getName() {
        return name;
    }
}
