/*
 * Reads and writes whether the mail-list tutorials may be shown, combining the remote
 * configuration, the launch count and flags in the default shared preferences. A tutorial is
 * offered only when its configuration flag is on. For quick actions, the launch count must also
 * have reached the configured start. The stored flags default to true until a caller writes false.
 * Callers get the instance through the Locator.
 */
package ru.pelraro.fragments.tutorial;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.my.mail.R;

import ru.pelraro.ConfigurationProvider;
import ru.pelraro.mailbox.content.Configuration;
import ru.pelraro.util.LaunchCounter;
import ru.pelraro.utils.Locator;

public class TutorialPreferences {

    private final Context context;

    public TutorialPreferences(Context context) {
        this.context = context;
    }

    /**
     * Looks the instance up in the Locator instead of building a new one.
     */
    public static TutorialPreferences from(Context context) {
        return Locator.from(context).locate(TutorialPreferences.class);
    }

    public boolean isEditModeTutorialEnabled() {
        boolean configEnabled = getConfiguration().isEditModeTutorialEnabled();
        // A disabled configuration wins over the stored flag. The preference is read only when the
        // configuration allows the tutorial, and it reads true until
        // setEditModeTutorialEnabled(false) has been called.
        if (configEnabled) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            return prefs.getBoolean("tutorial_edit_menu_key", true);
        }
        return configEnabled;
    }

    public void setEditModeTutorialEnabled(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("tutorial_edit_menu_key", enabled)
                .apply();
    }

    public boolean isQuickActionsTutorialEnabled() {
        Configuration.QuickActionsTutorial config = getConfiguration().getQuickActionsTutorial();
        boolean configEnabled = config.isEnabled();
        if (configEnabled) {
            int startCounter = LaunchCounter.getLaunchCount(context);
            // With a start counter of 3, launches 1 and 2 fail and launch 3 onward pass, as long
            // as the stored flag is still true.
            boolean isCounterMatches = startCounter >= config.getStartCounter();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            boolean isPreferencesEnabled = preferences.getBoolean("tutorial_quick_actions_key", true);
            return isCounterMatches && isPreferencesEnabled;
        }
        return configEnabled;
    }

    public void setQuickActionsTutorialEnabled(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("tutorial_quick_actions_key", enabled)
                .apply();
    }

    boolean isAvatarDefaultEnabled() {
        // The default comes from a boolean resource, so an unset preference follows the app's
        // configured default.
        boolean defaultValue = context.getResources().getBoolean(R.bool.prefs_appearance_avatar_default_value);
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("prefs_key_appearance_avatar", defaultValue);
    }

    TutorialDesignType getQuickActionsDesign() {
        Configuration.QuickActionsTutorial.DesignName designName = getConfiguration().getQuickActionsTutorial().getDesignName();
        return toTutorialDesign(designName);
    }

    private Configuration getConfiguration() {
        return ConfigurationProvider.from(context).getConfiguration();
    }

    public static TutorialDesignType toTutorialDesign(Configuration.QuickActionsTutorial.DesignName designName) {
        final TutorialDesignType tutorialDesignType;
        // A null design name throws NullPointerException at this switch.
        switch (designName) {
            case MIDDLE_SWIPE_WITH_BACKGROUND:
                tutorialDesignType = TutorialDesignType.MIDDLE_SWIPE_WITH_BACKGROUND;
                break;
            case MIDDLE_SWIPE_WITHOUT_BACKGROUND:
                tutorialDesignType = TutorialDesignType.MIDDLE_SWIPE_WITHOUT_BACKGROUND;
                break;
            case SMALL_SWIPE_WITH_BACKGROUND:
            // Any other name also falls back to the small design.
            default:
                tutorialDesignType = TutorialDesignType.SMALL_SWIPE_WITH_BACKGROUND;
                break;
        }
        return tutorialDesignType;
    }
}
