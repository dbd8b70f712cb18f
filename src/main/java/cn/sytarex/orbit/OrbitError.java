/*
 * Empty class; no fields or methods are declared in it.
 */
package cn.sytarex.orbit;

public class OrbitError {
}
