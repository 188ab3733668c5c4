package tv.dorretor.BillingSystem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * <p>This collections provides a generic mapping to a set of generic String
 * static IDs to specific parameters as needed to manage the specific billing
 * system. This will only be used internally by the Handler Utilties and those
 * clients making requests.</p>
 */
public class BillingValueMapping implements BillingSystemConstants
{
	/**
	 * <p>The Default Constructor</p>
	 */
	public BillingValueMapping ()
	{
		myValues = new HashMap<Integer, String> ();
	}
	
	/**
	 * A null MAC address is ignored by setValue, which leaves the mapping empty.
	 */
	public BillingValueMapping ( String macAddress )
	{
		myValues = new HashMap<Integer, String> ();
		setValue ( MAC_ADDRESS_ID, macAddress );
	}
	
	/**
	 * <p>Creates the mapping around an existing map.</p>
	 */
	public BillingValueMapping ( HashMap<Integer, String> mapping )
	{
		// Wraps the given map without copying it, so later changes through either reference are
		// visible to both.
		myValues = mapping;
	}

	/**
	 * Returns a new map, so callers can edit the result without changing this mapping.
	 */
	public HashMap<Integer, String> getMappingCopy ()
	{
		return new HashMap<Integer, String> ( myValues );
	}
	
	/**
	 * <p>This will set the value for a given billing ID. This must be a valid ID in the set
	 * of general billing IDs. If the ID is not valid. No mapping will be made. If two
	 * or more billing IDs with the same parameter are set only the last one will be 
	 * returned.</p>
	 * @param id (int) - The generic ID for the mapping.
	 * @param value (String) - The value assiciated with the ID.
	 */
	public void setValue ( int id, String value )
	{
		// A null value is never stored, so an earlier value for the same ID is kept.
		if ( value != null )
		{
			// Unknown IDs give null here, so nothing is stored and no error is raised.
			BillingValue pair = getObjectFromID ( id, value );
			if ( pair != null )
			{
				pair.setValue ( myValues );
			}
		}	
	}
	
	/**
	 * <p>This will set the value for a given billing ID. This must be a valid ID in the set
	 * of generic billing IDs. If the ID is not valid. No mapping will be made. If two
	 * or more billing IDs with the same parameter are set only the last one will be 
	 * returned.</p>
	 * @param id (int) - The generic ID for the mapping.
	 * @param value (int) - The value assiciated with the ID.
	 */
	public void setValue ( int id, int value )
	{
		// Stored as a decimal string, e.g. 42 becomes "42"; getIntValue parses it back.
		BillingValue pair = getObjectFromID ( id, Integer.toString ( value ) );
		if ( pair != null )
		{
			pair.setValue ( myValues );
		}
	}
	
	/**
	 * <p>This will return the String value from a given generic ID</p>
	 * @param id (int) - The generic ID for the mapping.
	 * @return (String) - The assicated value assiciated with the requested ID. Null if not set
	 */
	public String getValue ( int id )
	{
		return myValues.get ( id );
	}
	
	/**
	 * <p>This will return the int value from a given generic ID</p>
	 * @param id (int) - The generic ID for the mapping.
	 * @return (int) - The assicated value assiciated with the requested ID.
	 */
	public int getIntValue ( int id )
	{
		// Throws NumberFormatException when the ID is unset (null) or holds non-numeric text.
		return ( Integer.parseInt ( getValue ( id ) ) );
	}
	
	public String getMacAddress ( )
	{
		return ( getValue ( MAC_ADDRESS_ID ) );
	}
	
	/**
	 * <p>This will return the number of parameters currently set in the object</p>
	 * @return (int) - The number of parameters set in the object.
	 */
	public int parameterCount ( )
	{
		// Each ID counts once, so setting the same ID again does not raise the count. Setting the
		// full name or full address can add several entries at once.
		return myValues.size ( );
	}
	
	/**
	 * <p>The usual toString method needed for debugging purposes.</p>
	 * @return (String) - The String representation of the object.
	 */
	@Override
	public String toString ()
	{
		StringBuilder retVal = new StringBuilder ( );
		Set<Integer> set = myValues.keySet ( );
		Iterator<Integer> it = set.iterator ( );
		Integer id = null;
		
		while ( it.hasNext ( ) )
		{
			id = it.next ( );
			retVal.append ( "\n" );
			retVal.append ( BillingParameters.getLabelFromID ( id.intValue ( ) ) );
			retVal.append ( " : " );
			retVal.append ( myValues.get ( id ) );		
		}

		return retVal.toString ( );
	}
	
	/**
	 * <p>The usual equals method needed for storing values in sets and maps.</p>
	 * @return (boolean) - True if the objects are equal. False if not.
	 */
	@Override
	public synchronized boolean equals ( Object obj )
	{
		if ( !( obj instanceof BillingValueMapping ) )
		{
	         return false;
		}
		
		BillingValueMapping other = ( BillingValueMapping ) obj;
	      if ( obj == null )
	      {
	         return false;
	      }

	      if ( this == obj )
	      {
	         return true;
	      }
	      
	      String thisObject = null;
	      String otherObject = null;
	      
	      // Only IDs 1 to 22 are compared, the same range validId accepts. Keys outside it do not
	      // affect equality.
	      for ( int i = PARAMETER_TYPE_START_OF_IDS; i <= PARAMETER_TYPE_END_OF_IDS; i++ )
	      {
	    	  thisObject = getValue ( i );
	    	  otherObject =  other.getValue ( i );
	    	  
	    	  // An ID matches when both values are null or both hold equal strings.
	    	  if ( !( thisObject == null && otherObject == null ) && ( thisObject == null || !thisObject.equals ( otherObject ) ) )
	    	  {
	    		  return false;
	    	  }
	      }
	      return true;
	}
	
	/**
	 * <p>The usual hashCode method needed for storing values in sets and maps.</p>
	 * @return (int) - The hash.
	 */
	@Override
	public synchronized int hashCode ( )
	{
		// Summing value hashes makes the result independent of HashMap iteration order. Keys are
		// not mixed in, so equal values under different IDs collide; equals still tells such
		// mappings apart.
		int hash = 7;
		String thisObject = null;
		
		Set<Integer> key = myValues.keySet ( );
		Iterator<Integer> it = key.iterator ( );
		Integer id = null;
		
		while ( it.hasNext ( ) )
		{
			id = it.next ( );
			thisObject = myValues.get ( id );

			hash += thisObject == null ? 0 : thisObject.hashCode ( );
	    }
		return hash;
	}
	
	/**
	 * <p>This will validate that the passed in parameter id is valid</p>
	 * @return (boolean) - true if the ID is valid
	 */
	public static boolean validId ( int id )
	{
		// This fixed range must stay in step with the loop in equals.
		if ( ( id >= PARAMETER_TYPE_START_OF_IDS ) && ( id <= PARAMETER_TYPE_END_OF_IDS ) )
		{
			return true;
		}
		return false;
	}
	
	/**
	 * <p>This will generate the actual String label for the given numeric ID</p>
	 * @return (String) - Return the String label parameter mapping.
	 */
	public static String getLabelFromID ( int id )
	{
		// Unknown IDs get a null label, which toString prints as "null".
		switch ( id )
		{
			case MAC_ADDRESS_ID:
				return PARAMETER_LABEL_MAC_ADDRESS;
			case ACCOUNT_NUMBER_ID:
				return PARAMETER_LABEL_ACCOUNT_NUMBER;
			case SITE_NUMBER_ID:
				return PARAMETER_LABEL_SITE_NUMBER;
			case SITE_CODE_ID:
				return PARAMETER_LABEL_SITE_CODE;
			case FIRST_NAME_ID:
				return PARAMETER_LABEL_FIRST_NAME;
			case MIDDLE_INITIAL_ID:
				return PARAMETER_LABEL_MIDDLE_INITIAL;
			case LAST_NAME_ID:
				return PARAMETER_LABEL_LAST_NAME;
			case CUSTOMER_NAME_ID:
				return PARAMETER_LABEL_CUSTOMER_NAME;
			case ADDRESS_LINE_1_ID:
				return PARAMETER_LABEL_ADDRESS_LINE_1;	
			case ADDRESS_LINE_2_ID:
				return PARAMETER_LABEL_ADDRESS_LINE_2;
			case ADDRESS_LINE_3_ID:
				return PARAMETER_LABEL_ADDRESS_LINE_3;
			case ADDRESS_LINE_4_ID:
				return PARAMETER_LABEL_ADDRESS_LINE_4;
			case CITY_ID:
				return PARAMETER_LABEL_CITY;
			case STATE_ID:
				return PARAMETER_LABEL_STATE;
			case ZIP_CODE_ID:
				return PARAMETER_LABEL_ZIP_CODE;
			case HOME_PHONE_NUMBER_ID:
				return PARAMETER_LABEL_HOME_PHONE_NUM;
			case BUSINESS_PHONE_NUMBER_ID:
				return PARAMETER_LABEL_BUS_PHONE_NUM;
			case OTHER_PHONE_NUMBER_ID:
				return PARAMETER_LABEL_OTHER_PHONE_NUM;
			case EMAIL_ADDRESS_ID:
				return PARAMETER_LABEL_EMAIL_ADDRESS;
			case ACCOUNT_STATUS_ID:
				return PARAMETER_LABEL_ACCOUNT_STATUS;
			case FULL_NAME_ID:
				return PARAMETER_LABEL_FULL_NAME;
			case FULL_ADDRESS_ID:
				return PARAMETER_LABEL_FULL_ADDRESS;
		}
		return null;
	}
	
	/**
	 * <p>This will generate the actual parameter mapping object mapping the requested ID to the 
	 * given value</p>
	 * @return (BillingValue) - Return the parameter mapping. Null if the requested ID doesn't map
	 * to an object.
	 */
	public static BillingValue getObjectFromID ( int id, String value )
	{
		// Full name and full address get subclasses that also split the value into its parts when
		// stored. All other IDs store the value as given.
		switch ( id )
		{
			case MAC_ADDRESS_ID:
				return new BillingValue ( id, value );
			case ACCOUNT_NUMBER_ID:
				return new BillingValue ( id, value );
			case SITE_NUMBER_ID:
				return new BillingValue ( id, value );
			case SITE_CODE_ID:
				return new BillingValue ( id, value );
			case FIRST_NAME_ID:
				return new BillingValue ( id, value );
			case MIDDLE_INITIAL_ID:
				return new BillingValue ( id, value );
			case LAST_NAME_ID:
				return new BillingValue ( id, value );
			case CUSTOMER_NAME_ID:
				return new BillingValue ( id, value );
			case ADDRESS_LINE_1_ID:
				return new BillingValue ( id, value );
			case ADDRESS_LINE_2_ID:
				return new BillingValue ( id, value );
			case ADDRESS_LINE_3_ID:
				return new BillingValue ( id, value );
			case ADDRESS_LINE_4_ID:
				return new BillingValue ( id, value );
			case CITY_ID:
				return new BillingValue ( id, value );
			case STATE_ID:
				return new BillingValue ( id, value );
			case ZIP_CODE_ID:
				return new BillingValue ( id, value );
			case HOME_PHONE_NUMBER_ID:
				return new BillingValue ( id, value );
			case BUSINESS_PHONE_NUMBER_ID:
				return new BillingValue ( id, value );
			case OTHER_PHONE_NUMBER_ID:
				return new BillingValue ( id, value );
			case EMAIL_ADDRESS_ID:
				return new BillingValue ( id, value );
			case ACCOUNT_STATUS_ID:
				return new BillingValue ( id, value );
			case FULL_NAME_ID:
				return new FullNameValue ( id, value );
			case FULL_ADDRESS_ID:
				return new FullAddressValue ( id, value );				
		}
		return null;
	}
	
	private HashMap<Integer, String> myValues = null;
}
