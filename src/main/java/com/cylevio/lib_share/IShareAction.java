/*
 * Empty interface declaring no methods, so implementing it requires nothing.
 */
package com.cylevio.lib_share;

public interface IShareAction {
}
