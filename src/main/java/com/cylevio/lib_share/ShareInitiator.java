/*
 * Class with no members, so it only offers the default constructor.
 */
package com.cylevio.lib_share;

public class ShareInitiator {
}
