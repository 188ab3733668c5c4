package tv.dorretor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation that marks a class as being a representation of a
 * database view or table. The {@link DBInterrogator} class uses this
 * annotation to extract table information.
 */
@Retention(RetentionPolicy.RUNTIME) 
@Target({ElementType.TYPE})
public @interface DBView {
    /**
     * The name of the database view or table.
     */
    public String name() ;
}
