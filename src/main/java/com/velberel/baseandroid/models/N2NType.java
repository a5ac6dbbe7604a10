package com.velberel.baseandroid.models;

/**
 * Which kind of contact a VelberelToVelberelModel is addressed through.
 */
public enum N2NType {
    Facebook,
    PhoneNumber
}
