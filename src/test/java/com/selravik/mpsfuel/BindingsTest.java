/*
 * Inflates every generated view binding by reflection with an inflater themed like the app, and
 * checks each yields a root view.
 */
package com.selravik.mpsfuel;

import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import org.junit.Test;

public class BindingsTest extends AppTestBase {

    /** bind() throws when a layout lacks a view its binding binds. */
    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(app, R.style.Theme_FuelMixer));
        String[] names = {"ActivityAppSettings", "ActivityCloudRestore", "ActivityFuelCalculator", "ActivityFuelFilledFinal",
                "ActivityFuelSettings", "ActivityGenericCarSettings", "ActivityLauncher", "ActivityMpsCarSettings",
                "ActivitySeasonSettings", "ActivitySplashScreen", "ActivityViewFuelLogs", "ActivityViewFuelLogsLine",
                "CustomDialogBox", "CustomToast"};
        for (String name : names) {
            // Each name maps to a generated class such as ActivityAppSettingsBinding; a name with
            // no class throws ClassNotFoundException.
            Class<?> binding = Class.forName("com.selravik.mpsfuel.databinding." + name + "Binding");
            // inflate is static, hence the null receiver; an exception thrown inside bind arrives
            // wrapped in InvocationTargetException.
            ViewBinding bound = (ViewBinding) binding.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            assertNotNull(name, bound.getRoot());
        }
    }
}
