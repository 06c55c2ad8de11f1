/*
 * ServerNetworkCommand scans for this annotation on the fields of the params class and all its
 * superclasses.
 */
package ru.pelraro.mailbox.cmd.server;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A request parameter: the field's value, or the named getter's when useGetter is set, is sent
 * under name, in the query string (GET) or in the form-encoded body (POST).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Param {

    String name();

    HttpMethod method() default HttpMethod.GET;

    /**
     * Looked up as a public method with no arguments on the params' runtime class. It is read only
     * when useGetter is true.
     */
    String getterName() default "";

    boolean useGetter() default false;
}
