/*
 * Lists the eight activation states that MaxCardModel.activationStatus can hold.
 */
package com.velberel.baseandroid.models.maxCard;

public enum MaxCardActivationStatusEnum {
    CREATED,
    APPROVED,
    PICKEDUP,
    ACTIVATED,
    REJECTED,
    CANCELED,
    DELIVERY_PENDING,
    DELIVERED
}
