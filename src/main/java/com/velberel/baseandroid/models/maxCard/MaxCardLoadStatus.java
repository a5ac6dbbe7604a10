/*
 * A MaxTransactionListItem built by passing a Boolean to its superclass constructor, plus its own
 * isLoad flag with accessors.
 */
package com.velberel.baseandroid.models.maxCard;

import com.velberel.baseandroid.models.MaxTransactionListItem;

public class MaxCardLoadStatus extends MaxTransactionListItem {

    private boolean isLoad = true;

    public MaxCardLoadStatus(Boolean isLoad) {
        super(isLoad);
    }

    public boolean isLoad() {
        return isLoad;
    }

    public void setLoad(boolean load) {
        isLoad = load;
    }

}
