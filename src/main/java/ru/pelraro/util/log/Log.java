/*
 * Builds per-class loggers from the optional LogConfig annotation, falling back to the simple
 * class name and level D.
 */
package ru.pelraro.util.log;

/**
 * Writes through android.util.Log with the tag and level of the class's {@link LogConfig}.
 * Messages below that level are dropped.
 */
public class Log {

    private final String tag;
    private final Level level;

    private Log(String tag, Level level) {
        this.tag = tag;
        this.level = level;
    }

    public static Log getLog(Class<?> clazz) {
        LogConfig config = clazz.getAnnotation(LogConfig.class);
        return config == null ? new Log(clazz.getSimpleName(), Level.D) : new Log(config.logTag(), config.logLevel());
    }

    public void d(String message) {
        // Writes only when the configured level is V or D; a class set to I, W or E loses its
        // debug lines.
        if (level.compareTo(Level.D) <= 0) {
            android.util.Log.d(tag, message);
        }
    }

    public void e(String message) {
        // Errors ignore the level and always reach android.util.Log.
        android.util.Log.e(tag, message);
    }

    public void e(String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }
}
