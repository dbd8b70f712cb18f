/*
 * Empty interface; no constants or methods are declared in it.
 */
package cn.sytarex.sdk;

public interface AppMiddlewareApiDefines {
}
