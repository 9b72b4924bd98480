// Stand-in for simpleprovider's @Table (de.triplet.simpleprovider.Table), which no public registry
// serves. Marks a nested class of an AbstractProvider as a table; value() is the table name.
package de.triplet.simpleprovider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String value();
}
