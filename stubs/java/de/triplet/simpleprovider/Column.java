// Stand-in for simpleprovider's @Column (de.triplet.simpleprovider.Column), which no public
// registry serves. Marks a static final String field of a @Table class; the field's value is the
// column name.
package de.triplet.simpleprovider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    FieldType value();

    boolean primaryKey() default false;

    enum FieldType {
        INTEGER, TEXT, REAL, BLOB
    }
}
