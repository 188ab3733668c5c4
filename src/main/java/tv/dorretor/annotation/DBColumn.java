package tv.dorretor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * DBColumn is an annotation that
 * marks a method <i>M</i> as mapping to a specific column in the database so that the
 * {@link DBInterrogator} class can load data into <i>M</i> using java reflection. This
 * annotation records three pieces of information about <i>M</i>:
 * <ol>
 * <li>The column to which the method will be mapped.</li>
 * <li>Whether the column is part of the summary.</li>
 * <li>How a date argument is read from the database.</li>
 * </ol>
 */
@Retention(RetentionPolicy.RUNTIME) 
@Target({ElementType.METHOD})
public @interface DBColumn {
    /** 
     * Required attribute. This should be the fully qualified name of
     * the database column that maps to the method.
     */
    public String name() ;
    /** If true, this method will be included in all quick queries. */
    public boolean summary() default false ;
    /** 
     * Selects how a date argument is read: 0 for a timestamp, 1 for a
     * date, any other value for a time. The default is a timestamp.
     */
    public int dateType () default 0 ;
    
}
