/*
 * Declares no methods, so implementing it only adds the type.
 */
package com.quavonor.share;

public interface OnShareItemClick {
}
