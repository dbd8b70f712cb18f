/*
 * An empty public class with no fields or methods.
 */
package com.quavonor.gdxkit.util;

public class ActorDataPool {
}
