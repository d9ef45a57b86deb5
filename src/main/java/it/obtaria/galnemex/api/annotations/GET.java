/*
 * Method marker carrying one optional string, empty when omitted, retained at run time for
 * reflective lookup.
 */
package it.obtaria.galnemex.api.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface GET {
    String value() default "";
}
