/*
 * Empty marker event; FamilyApproveListPresenter subscribes to it to refresh its list.
 */
package com.cybemex.family.event;

public class FamilyApproveChangeEvent {
}
