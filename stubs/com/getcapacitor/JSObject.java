// Stand-in for Capacitor's JSObject: a JSONObject whose puts need no try/catch.
package com.getcapacitor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides only the boolean and String puts; Capacitor's JSObject covers more value types.
 */
public class JSObject extends JSONObject {
    @Override
    public JSObject put(String name, boolean value) {
        return set(name, value);
    }

    public JSObject put(String name, String value) {
        return set(name, value);
    }

    private JSObject set(String name, Object value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}
