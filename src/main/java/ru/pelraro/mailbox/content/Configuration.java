/*
 * Immutable settings for two tutorials. The edit-mode tutorial has a single flag. The
 * quick-actions swipe hint has an enabled flag, a start counter and the design to show.
 */
package ru.pelraro.mailbox.content;

/**
 * The app's configuration.
 */
public class Configuration {

    private final boolean editModeTutorialEnabled;
    private final QuickActionsTutorial quickActionsTutorial;

    public Configuration(boolean editModeTutorialEnabled, QuickActionsTutorial quickActionsTutorial) {
        this.editModeTutorialEnabled = editModeTutorialEnabled;
        this.quickActionsTutorial = quickActionsTutorial;
    }

    public boolean isEditModeTutorialEnabled() {
        return editModeTutorialEnabled;
    }

    public QuickActionsTutorial getQuickActionsTutorial() {
        return quickActionsTutorial;
    }

    public static class QuickActionsTutorial {

        private final boolean enabled;
        /**
         * Only stored and returned; nothing in this class checks its range.
         */
        private final int startCounter;
        private final DesignName designName;

        public QuickActionsTutorial(boolean enabled, int startCounter, DesignName designName) {
            this.enabled = enabled;
            this.startCounter = startCounter;
            this.designName = designName;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public int getStartCounter() {
            return startCounter;
        }

        public DesignName getDesignName() {
            return designName;
        }

        /**
         * Two of these names also appear in TutorialDesignType, which QuickActionsTutorialView
         * checks. The two enums are separate types, so a value has to be mapped from one to the
         * other.
         */
        public enum DesignName {
            SMALL_SWIPE_WITH_BACKGROUND,
            MIDDLE_SWIPE_WITH_BACKGROUND,
            MIDDLE_SWIPE_WITHOUT_BACKGROUND
        }
    }
}
