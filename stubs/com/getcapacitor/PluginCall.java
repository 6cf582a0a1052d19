// Stand-in for Capacitor's PluginCall: one call from the web page, with its data and what it resolved.
package com.getcapacitor;

public class PluginCall {
    private final JSObject data;
    private JSObject resolved;

    public PluginCall(JSObject data) {
        this.data = data;
    }

    public Boolean getBoolean(String name, Boolean defaultValue) {
        Object value = data.opt(name);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public void resolve() {
        resolve(new JSObject());
    }

    /**
     * Only stores the result; Capacitor's resolve sends it back to the web page.
     */
    public void resolve(JSObject result) {
        resolved = result;
    }

    /** What the call resolved, or null while it hasn't. */
    public JSObject getResolved() {
        return resolved;
    }
}
