/*
 * Extends JSONObject so that every typed put catches JSONException, logs it through PLog under TAG
 * and still returns this for chaining. The long and Object overloads go through putLongSafe and
 * putObjectSafe, while the int, double and boolean overloads catch inline. Because these overrides
 * declare no checked exception, callers need no try block, and a failed put shows up only in the
 * log.
 */
package com.cybemex.lib_tools.network;

import com.garteria.PLog;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParams extends JSONObject {

    private final static String TAG = "RequestParams";


    public final void putLongSafe(String key, long value){
        try {
            super.put(key,value);
        }catch (JSONException e) {
            PLog.e(TAG,"put error",e);
        }
    }

    public final void putObjectSafe(String key, Object value){
        try {
            super.put(key,value);
        }catch (JSONException e) {
            PLog.e(TAG,"put error",e);
        }
    }

    @Override
    public final JSONObject put(String name, long value) {
        putLongSafe(name,value);
        return this;
    }

    @Override
    public final JSONObject put(String name, Object value) {
        putObjectSafe(name,value);
        return this;
    }

    @Override
    public final JSONObject put(String name, int value) {
        try {
            super.put(name,value);
        } catch (JSONException e) {
            PLog.e(TAG,"put error",e);
        }
        return this;
    }

    /**
     * Android's JSONObject rejects NaN and infinite doubles with JSONException; here that is
     * logged and the key is not stored.
     */
    @Override
    public final JSONObject put(String name, double value) {
        try {
            super.put(name,value);
        } catch (JSONException e) {
            PLog.e(TAG,"put error",e);
        }
        return this;
    }

    @Override
    public final JSONObject put(String name, boolean value) {
        try {
            super.put(name,value);
        } catch (JSONException e) {
            PLog.e(TAG,"put error",e);
        }
        return this;
    }
}
