// Stand-in for the copy of Gson's TypeToken that the Sobot SDK (not served here) carries under its
// own package: Gson's own TypeToken does the work.
package com.sobot.chat.gson.reflect;

public class TypeToken<T> extends com.google.gson.reflect.TypeToken<T> {
    protected TypeToken() {
        super();
    }
}
