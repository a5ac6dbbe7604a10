/*
 * Adds a single blockCode string to whatever BaseMaxCardRequest carries.
 */
package com.velberel.baseandroid.models.maxCard;

public class MaxBlockUnblockRequest extends BaseMaxCardRequest {
    private String blockCode;

    public String getBlockCode() {
        return blockCode;
    }

    public void setBlockCode(String blockCode) {
        this.blockCode = blockCode;
    }
}
