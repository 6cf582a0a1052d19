// Stand-in for Capacitor's BridgeActivity, the plug-in host: it loads the registered plugins, and
// callPlugin stands for the web page's JavaScript calling one of them.
package com.getcapacitor;

import android.app.Activity;
import android.os.Bundle;
import com.getcapacitor.annotation.CapacitorPlugin;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends Activity here; Capacitor's BridgeActivity extends AppCompatActivity.
 */
public class BridgeActivity extends Activity {
    private final List<Class<? extends Plugin>> pluginClasses = new ArrayList<>();
    private final Map<String, Plugin> plugins = new HashMap<>();

    public void registerPlugin(Class<? extends Plugin> pluginClass) {
        pluginClasses.add(pluginClass);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (Class<? extends Plugin> pluginClass : pluginClasses) {
            try {
                Plugin plugin = pluginClass.getDeclaredConstructor().newInstance();
                plugin.load(this);
                plugins.put(pluginClass.getAnnotation(CapacitorPlugin.class).name(), plugin);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Can't load plugin " + pluginClass.getName(), e);
            }
        }
    }

    public void callPlugin(String pluginName, String methodName, PluginCall call) {
        Plugin plugin = plugins.get(pluginName);
        if (plugin == null) {
            throw new IllegalArgumentException("No plugin registered as " + pluginName);
        }
        try {
            Method method = plugin.getClass().getMethod(methodName, PluginCall.class);
            if (!method.isAnnotationPresent(PluginMethod.class)) {
                throw new NoSuchMethodException(methodName + " is not a @PluginMethod");
            }
            method.invoke(plugin, call);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalArgumentException("No method " + pluginName + "." + methodName, e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(pluginName + "." + methodName + " failed", e.getCause());
        }
    }
}
