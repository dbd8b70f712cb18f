/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.cylevio.lib_share;

public class ShareActionData {
}
