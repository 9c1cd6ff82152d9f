package synono.com.andbase.ab.view.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Replacement for the andbase library's AbIocView: marks an AbActivity field that is filled with
 * findViewById(id) when the content view is set; click names a method of the activity, taking a
 * View (or nothing), that the view's clicks call.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AbIocView {
    int id();

    String click() default "";
}
