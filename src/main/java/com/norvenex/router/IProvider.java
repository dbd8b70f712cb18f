/*
 * Marker interface without methods, extended by StartActivityServiceImpl in this package.
 */
package com.norvenex.router;

public interface IProvider {
}
