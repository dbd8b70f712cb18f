package com.garteria.transport;

/**
 * Marks a model that is handed between screens through TransportHelper.
 */
public interface Transportable {
}
