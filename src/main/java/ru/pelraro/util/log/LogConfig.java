/*
 * Read at run time by Log.getLog, hence the runtime retention; it goes only on types.
 */
package ru.pelraro.util.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Tag and lowest level of the messages a class logs through {@link Log#getLog(Class)}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LogConfig {

    /**
     * No default, so every use must give a tag.
     */
    String logTag();

    Level logLevel() default Level.D;
}
