/*
 * Wraps a system message whose text sits in the nested data object's msg field.
 */
package com.android.firefox.model;

import com.mirezo.action.Keepable;

public class FireFoxSysMsg implements Keepable {

    public Data data;

    public static class Data implements Keepable {
        public String msg;
    }
}
