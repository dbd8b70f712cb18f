package com.mirezo.action;

import org.json.JSONObject;

/**
 * A client action that gives its own JSON form to be sent.
 */
public interface ActionToJson {

    JSONObject toJson();
}
