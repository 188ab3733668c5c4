/*
 * Pairs one integer ID with a string value and writes that pair into a caller's map; subclasses
 * override setValue to add derived entries.
 */
package tv.dorretor.BillingSystem;

import java.util.HashMap;

/**
 * <p>Base Billing Value Class
 */
public class BillingValue implements BillingSystemConstants
{
	public BillingValue ( int id, String value )
	{
		myID = Integer.valueOf ( id );
		myValue = value;
	}
	
	public String getValue ()
	{
		return myValue;
	}
	
	public void setValue ( HashMap<Integer, String> mapping )
	{
		mapping.put ( myID, myValue );
	}
	
	public Integer myID = null;
	public String myValue = null;
}
