/*
 * Checked exception raised when a results map cannot be turned into TransactionResults. The second
 * constructor keeps the underlying cause.
 */
package tv.dorretor.creditcard;

public class ParseTransactionResultsException extends Exception {

	public ParseTransactionResultsException (String msg ) {
		super( msg );
	}
	
	public ParseTransactionResultsException (String msg, Throwable ex ) {
		super( msg, ex );
	}
	
}
