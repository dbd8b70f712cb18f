/*
 * Holds a private static, initially empty linked list of Activity instances.
 */
package com.cybemex.lib_tools.old.support;

import android.app.Activity;

import java.util.LinkedList;

public class AppUtil {
    private static LinkedList<Activity> sActivityList = new LinkedList<Activity>();
}
