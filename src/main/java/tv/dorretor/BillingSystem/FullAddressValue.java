package tv.dorretor.BillingSystem;

import java.util.HashMap;

/**
 * <p>Billing value holding a full address, also split into its parts.
 */
public class FullAddressValue extends BillingValue implements BillingSystemConstants
{
	public FullAddressValue ( int id, String value )
	{
		super ( id, value );
	}
	
	@Override
	public void setValue ( HashMap<Integer, String> mapping )
	{
		// The full address is stored first, then any parts derived from it.
		super.setValue ( mapping );
		BillingValue base = null;
		
		// Splits on a double space, not a single one.
		String[] splitAddress = myValue.split ( "  " );
		
		// Parts are written only when the value has exactly two double-space-separated pieces;
		// otherwise only the full address is stored.
		if ( splitAddress.length == 2 ) 
		{
			myValue.split ( " " );
			base = BillingParameters.getObjectFromID ( BillingSystemConstants.FIRST_NAME_ID, splitAddress[0] );
			base.setValue ( mapping );
			
			base = BillingParameters.getObjectFromID ( BillingSystemConstants.ADDRESS_LINE_1_ID, splitAddress[1] );
			base.setValue ( mapping );
			
			base = BillingParameters.getObjectFromID ( BillingSystemConstants.CITY_ID, splitAddress[1] );
			base.setValue ( mapping );
			
			base = BillingParameters.getObjectFromID ( BillingSystemConstants.STATE_ID, splitAddress[1] );
			base.setValue ( mapping );
			
			base = BillingParameters.getObjectFromID ( BillingSystemConstants.ZIP_CODE_ID, splitAddress[1] );
			base.setValue ( mapping );
		}
	}
}
