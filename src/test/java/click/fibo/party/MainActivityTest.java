/*
 * Each test gets a new MainActivity from Robolectric's setup, which runs onCreate and so loads
 * FiboRuntimePlugin before any call. The call helper sends one method with its data, prints the
 * outcome and fails the test unless the call resolved. setLandscape then checks the orientation
 * the activity requested.
 */
package click.fibo.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start: launches MainActivity and calls FiboRuntime through the bridge, as the web page does. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private JSObject call(String method, JSObject data) {
        PluginCall call = new PluginCall(data);
        // The name has to match the plugin's @CapacitorPlugin name; callPlugin throws for an
        // unknown name or for a method not marked @PluginMethod.
        activity.callPlugin("FiboRuntime", method, call);
        System.out.println("FiboRuntime." + method + "(" + data + ") resolved " + call.getResolved());
        // getResolved stays null until the plugin resolves. A method that never resolves, or that
        // resolves only after callPlugin returns, fails here.
        assertNotNull(call.getResolved());
        return call.getResolved();
    }

    private void setLandscape(JSObject data, int expectedOrientation) {
        call("setLandscape", data);
        assertEquals(expectedOrientation, activity.getRequestedOrientation());
    }

    @Test
    public void getInfoResolvesTheBuild() throws Exception {
        JSObject info = call("getInfo", new JSObject());
        assertFalse(info.getBoolean("internal"));
        assertTrue(info.getBoolean("playerOnly"));
        assertEquals("click.fibo.party.player", info.getString("applicationId"));
        assertEquals("0.1.68", info.getString("version"));
    }

    @Test
    public void setLandscapeLocksAndReleasesTheOrientation() {
        // Locking and then releasing shows that the release undoes an earlier lock, not just that
        // the orientation kept its launch value.
        setLandscape(new JSObject().put("on", true), ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setLandscape(new JSObject().put("on", false), ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Test
    public void setLandscapeWithoutOnReleasesTheOrientation() throws Exception {
        // Every release below follows a lock, so each passing release really changed the
        // orientation.
        setLandscape(new JSObject().put("on", true), ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // With on absent, the test expects the same release as with on false.
        setLandscape(new JSObject(), ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setLandscape(new JSObject().put("on", true), ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        JSObject nullOn = new JSObject();
        // JSObject has no put for Object, so this is JSONObject's put, which declares the checked
        // JSONException the test throws. NULL makes on present but not a Boolean, and it must
        // still release.
        nullOn.put("on", JSONObject.NULL);
        setLandscape(nullOn, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
