/*
 * Stores a full name under its own ID and, when it has at least two space-separated words, also
 * writes first name and last name entries, plus a middle initial for three or more words, into the
 * same map.
 */
package tv.dorretor.BillingSystem;

import java.util.HashMap;

/**
 * <p>Billing value holding a full name, also split into first, middle and last name.
 */
public class FullNameValue extends BillingValue implements BillingSystemConstants
{
	public FullNameValue ( int id, String value )
	{
		super ( id, value );
	}
	
	@Override
	public void setValue ( HashMap<Integer, String> mapping )
	{
		super.setValue ( mapping );
		BillingValue base = null;
		
		// Splits on single spaces, so doubled spaces yield empty words that shift every later
		// position.
		String[] splitName = myValue.split ( " " );
		
		if ( splitName.length >= 2 ) 
		{
			base = BillingParameters.getObjectFromID ( BillingSystemConstants.FIRST_NAME_ID, splitName[0] );
			base.setValue ( mapping );
			
			if ( splitName.length >= 3 )
			{
				base = BillingParameters.getObjectFromID ( BillingSystemConstants.MIDDLE_INITIAL_ID, splitName[1] );
				base.setValue ( mapping );
				
				StringBuilder lastName = new StringBuilder ( );
				// Words after the second are joined with no separator, so "A B C D" stores last
				// name "CD"; a two-word name such as "A B" gets no middle initial.
				for ( int i = 2; i < splitName.length; i++ )
				{
					lastName.append ( splitName[i] );
				}
				base = BillingParameters.getObjectFromID ( BillingSystemConstants.LAST_NAME_ID, lastName.toString ( ) );
				base.setValue ( mapping );
			}
			else
			{
				base = BillingParameters.getObjectFromID ( BillingSystemConstants.LAST_NAME_ID, splitName[1] );
				base.setValue ( mapping );
			}
		}
	}
}
