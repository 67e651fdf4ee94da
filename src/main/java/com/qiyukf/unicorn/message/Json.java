package com.qiyukf.unicorn.message;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotations that map messages and their fields to JSON.
 */
public final class Json {
    private Json() {
    }

    /**
     * Command id of a message ("cmd"), given as value or id; visible = false marks a command that
     * is not shown.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface JsonType {
        int value() default 0;

        int id() default 0;

        boolean visible() default true;
    }

    /**
     * JSON key of a field, given as value or name.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface JsonField {
        String value() default "";

        String name() default "";
    }

    /**
     * Template id ("id" of the template json) of a bot element.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface JsonClass {
        String name();
    }

    /**
     * Template id of a template that is written by the client.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface TemplateId {
        String value();
    }
}
