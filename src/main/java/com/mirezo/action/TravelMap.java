/*
 * Visitor called with one key of type K and its value.
 */
package com.mirezo.action;

public interface TravelMap<K, V> {

    void visit(K k, V v);

}
