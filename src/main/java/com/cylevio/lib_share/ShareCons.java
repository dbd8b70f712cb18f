/*
 * Interface that declares no constants or methods at all.
 */
package com.cylevio.lib_share;

public interface ShareCons {
}
