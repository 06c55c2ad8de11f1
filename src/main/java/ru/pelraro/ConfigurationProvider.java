/*
 * Holds the one Configuration the app reads. It is first built from a boolean, an integer and a
 * string resource, and setConfiguration can replace it later. from() looks up the shared instance
 * through Locator, so every caller sees the same value.
 */
package ru.pelraro;

import android.content.Context;
import android.content.res.Resources;

import com.my.mail.R;

import ru.pelraro.mailbox.content.Configuration;
import ru.pelraro.utils.Locator;

/**
 * Gives the app's configuration: the values shipped in res/values/configuration.xml until a
 * newer one is set.
 */
public class ConfigurationProvider {

    private Configuration configuration;

    public ConfigurationProvider(Context context) {
        Resources res = context.getResources();
        // The design string resource must match a DesignName constant exactly, because valueOf
        // throws IllegalArgumentException on any other text, and the constructor would fail.
        configuration = new Configuration(res.getBoolean(R.bool.config_edit_mode_tutorial_enabled),
                new Configuration.QuickActionsTutorial(res.getBoolean(R.bool.config_quick_actions_tutorial_enabled),
                        res.getInteger(R.integer.config_quick_actions_tutorial_start_counter),
                        Configuration.QuickActionsTutorial.DesignName.valueOf(res.getString(R.string.config_quick_actions_tutorial_design))));
    }

    public static ConfigurationProvider from(Context context) {
        return Locator.from(context).locate(ConfigurationProvider.class);
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }
}
