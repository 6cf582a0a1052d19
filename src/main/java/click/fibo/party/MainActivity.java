/*
 * Hosts the web app with FiboRuntimePlugin registered; registration has to come before
 * super.onCreate, which loads the registered plugins.
 */
package click.fibo.party;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        registerPlugin(FiboRuntimePlugin.class);
        super.onCreate(savedInstanceState);
    }
}
