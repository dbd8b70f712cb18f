// Stand-in for the copy of Gson that the Sobot SDK (not served here) carries under its own package:
// it hands the work to Gson itself (com.google.code.gson).
package com.sobot.chat.gson;

import java.lang.reflect.Type;

public class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
