// Replaces the ViewInject annotation of afinal (not available); IntrusionActivity does the injection.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    int id();

    /** name of a public (View) method called on click */
    String click() default "";

    /** name of a public (AdapterView, View, int, long) method called on item click */
    String itemClick() default "";
}
