package com.quavonor.view;

/**
 * A base view of Views,activity,etc
 */
public interface BaseView {

    /**
     * This is the one teardown call that views, activities and similar types share.
     */
    void destroy();
}
