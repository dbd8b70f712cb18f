/*
 * Carries a family title and its description as public fields.
 */
package com.cybemex.family.event;

public class FamilyChangeTitleEvent {
    public String title;
    public String description;
}
