/*
 * Empty interface; no methods are declared in it.
 */
package cn.sytarex.orbit;

public interface AudioFocusListener {
}
