/*
 * Marks a type with a name string that defaults to "GlideApp"; it is kept only in source, not in
 * compiled classes.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface GlideConfig {

    String glideName() default "GlideApp";
}
