/*
 * ServerNetworkCommand reads this annotation at run time from the command class. authClass needs
 * an accessible constructor with no arguments, because a new instance is created by reflection for
 * each request.
 */
package ru.pelraro.mailbox.cmd.server;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How a command's request is authorized: authClass adds the account's session to it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Authorization {

    String type();

    Class<? extends MailAuthorization> authClass();
}
