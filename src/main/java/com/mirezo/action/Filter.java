/*
 * Parameterless check returning a boolean; it receives no input.
 */
package com.mirezo.action;

public interface Filter {
    boolean check();
}
