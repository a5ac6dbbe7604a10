/*
 * Two fixed card tiers, REGULAR and PLATINUM, with ordinals 0 and 1.
 */
package com.velberel.baseandroid.models.maxCard;

public enum MaxCardTypeEnum {
    REGULAR,
    PLATINUM;
}
