/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package com.cybemex.lib_tools.old.manager;

public interface AudioFocusListener {
}
