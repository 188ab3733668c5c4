package tv.dorretor.BillingSystem;

import java.util.Arrays;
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
		
		// Parts are written only when the value has exactly two double-space-separated pieces:
		// the address line, then city, state and zip separated by single spaces ("12 Peach St  Atlanta GA 30301").
		// Otherwise only the full address is stored.
		if ( splitAddress.length == 2 ) 
		{
			String[] cityStateZip = splitAddress[1].split ( " " );
			base = BillingParameters.getObjectFromID ( BillingSystemConstants.ADDRESS_LINE_1_ID, splitAddress[0] );
			base.setValue ( mapping );
			
			// The last two words are the state and zip; the words before them are the city.
			if ( cityStateZip.length >= 3 )
			{
				int stateIndex = cityStateZip.length - 2;
				base = BillingParameters.getObjectFromID ( BillingSystemConstants.CITY_ID, String.join ( " ", Arrays.copyOf ( cityStateZip, stateIndex ) ) );
				base.setValue ( mapping );
				
				base = BillingParameters.getObjectFromID ( BillingSystemConstants.STATE_ID, cityStateZip[stateIndex] );
				base.setValue ( mapping );
				
				base = BillingParameters.getObjectFromID ( BillingSystemConstants.ZIP_CODE_ID, cityStateZip[stateIndex + 1] );
				base.setValue ( mapping );
			}
		}
	}
}
