/*
 * Gives the web layer build facts and control over screen orientation, as Capacitor plugin calls
 * that each resolve once.
 */
package click.fibo.party;

import android.content.pm.ActivityInfo;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "FiboRuntime")
public class FiboRuntimePlugin extends Plugin {
    @PluginMethod
    public void getInfo(PluginCall call) {
        JSObject result = new JSObject();
        result.put("internal", BuildConfig.INTERNAL_ENTITLEMENTS);
        // True only when the build flavor is exactly "player".
        result.put("playerOnly", "player".equals(BuildConfig.FLAVOR));
        result.put("applicationId", BuildConfig.APPLICATION_ID);
        // Version without the "-flavor-suffix" part
        result.put("version", BuildConfig.VERSION_NAME.split("-")[0]);
        call.resolve(result);
    }

    @PluginMethod
    public void setLandscape(PluginCall call) {
        // Treats a missing or null "on" value as false.
        boolean on = Boolean.TRUE.equals(call.getBoolean("on", false));
        // The orientation change runs on the UI thread, and the call resolves only after it is
        // applied.
        getActivity().runOnUiThread(() -> {
            // On locks to either landscape direction by sensor; off lets the system choose again.
            getActivity().setRequestedOrientation(
                on
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            );
            call.resolve();
        });
    }
}
