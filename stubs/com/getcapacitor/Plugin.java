// Stand-in for Capacitor's Plugin: the base class of a plugin, handed the activity that loaded it.
package com.getcapacitor;

import android.app.Activity;

public class Plugin {
    private Activity activity;

    void load(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns Activity here; Capacitor's returns AppCompatActivity.
     */
    public Activity getActivity() {
        return activity;
    }
}
