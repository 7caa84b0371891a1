/* Stand-in for RongCloud IM 2.x io.rong.imkit.model.ProviderTag: says which message type a message
 * provider renders and how its item is laid out. */
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    Class<? extends MessageContent> messageContent();

    boolean centerInHorizontal() default false;

    boolean showProgress() default true;

    boolean showPortrait() default true;

    boolean showSummaryWithName() default true;
}
