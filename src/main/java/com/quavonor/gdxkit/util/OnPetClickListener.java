package com.quavonor.gdxkit.util;

/**
 * Called with one value when a pet action finishes or a pet item is picked; what the value is
 * depends on the caller (a pet id, a role, a chosen operation, a new position).
 */
public interface OnPetClickListener<T> {

    void onPetClick(T value);
}
