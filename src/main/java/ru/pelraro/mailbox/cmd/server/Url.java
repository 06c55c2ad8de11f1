/*
 * ServerNetworkCommand joins the elements with / and appends them to the server URL setting. For
 * example, {cgi-bin, mails} becomes cgi-bin/mails.
 */
package ru.pelraro.mailbox.cmd.server;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The path of a command's request, below the server's base URL, one segment an element.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Url {

    String[] path();
}
