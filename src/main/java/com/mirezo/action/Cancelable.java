/*
 * Single no-argument cancel method, with its meaning left to implementers.
 */
package com.mirezo.action;

public interface Cancelable {

    void cancel();
}
