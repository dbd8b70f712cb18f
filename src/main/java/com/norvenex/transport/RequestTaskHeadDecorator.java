/*
 * An empty interface that declares no methods or constants.
 */
package com.norvenex.transport;

public interface RequestTaskHeadDecorator {

}
