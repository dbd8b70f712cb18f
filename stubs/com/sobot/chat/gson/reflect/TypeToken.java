// Stand-in for the copy of Gson's TypeToken that the Sobot SDK (not served here) carries under its
// own package: it reads the type argument of its subclass, as Gson's TypeToken does.
package com.sobot.chat.gson.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
    private final Type type;

    protected TypeToken() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public final Type getType() {
        return type;
    }
}
