package com.mirezo.action;

/**
 * A task that can be started with execute().
 */
public interface Executable {

    void execute();
}
