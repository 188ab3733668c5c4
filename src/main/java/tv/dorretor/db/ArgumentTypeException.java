/*
 * Thrown when an argument is asked for a value type it cannot supply; the message ends with that
 * type's name.
 */
package tv.dorretor.db;

import java.sql.SQLException;

class ArgumentTypeException extends SQLException {
	
	public ArgumentTypeException(Class<?> argClass )
	{
		this(argClass.getName());
	}
	
	public ArgumentTypeException(String type )
	{
		super(MESSAGE + type);
	}
	
	static private final String MESSAGE = "Argument is incompatible with type ";
}
