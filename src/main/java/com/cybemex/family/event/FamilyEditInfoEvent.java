/*
 * Carries an edited family field as an int type code and a string value.
 */
package com.cybemex.family.event;

public class FamilyEditInfoEvent {
    public int type;
    public String value;
}
