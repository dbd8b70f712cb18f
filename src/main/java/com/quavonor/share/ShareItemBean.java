/*
 * Item type for share rows; it declares no fields or methods.
 */
package com.quavonor.share;

public class ShareItemBean {
}
