package tv.dorretor.BillingSystem.FlatFileBilling;

import tv.dorretor.BillingSystem.BillingParameters;

/**
 * The Column is used to define the columns
 * used in a flat file.  It has an id, and a label and
 * the column size.
 * 
 *
 */
public class Column
	implements FlatFileSystemConstants
{
	/**
	 * Used to create a column object, that is used to describe a 
	 * column in a ffile.
	 * @param id
	 */
	public Column( int id )
	{
		// The label is looked up from the id; the size stays 0 until setSize is called.
		myID = id;
		myLabel = BillingParameters.getLabelFromID( id );
	}
	
	/**
	 * Used to create a column object, that is used to describe a 
	 * column in a ffile.
	 * @param id This is the id used internal for mapping the labels.
	 * @param label This is the label used in the header for the column.
	 */
	public Column( int id, String label )
	{
		// The given label is used as is, with no lookup from the id.
		myID = id;
		myLabel = label;
	}
	
	/**
	 * Get the ID for this column.
	 * @return
	 */
	public int getID()
	{
		return myID;
	}
	
	/**
	 * Set the Label for this column.
	 * @param label
	 */
	public void setLabel( String label )
	{
		myLabel = label;
	}
	
	/**
	 * Get the label for this Column object.
	 * @return
	 */
	public String getLabel()
	{
		return myLabel;
	}
	
	/**
	 * Get the size of this column.
	 * @return
	 */
	public int getSize()
	{
		return mySize;
	}
	
	/**
	 * Set the size of the column,
	 * @param size
	 */
	public void setSize( int size )
	{
		mySize = size;
	}
	
	/**
	 * Dump the Column object values.
	 * @return
	 */
	@Override
	public String toString()
	{
		StringBuffer stats = new StringBuffer();
		
		stats.append( "   Column: ( " );
		stats.append( "ID: " );
		stats.append( myID );
		stats.append( ", " );
		stats.append( "Size: " );
		stats.append( mySize );
		stats.append( ", " );
		stats.append( "Label: " );
		stats.append( myLabel );
		stats.append( " )" );
		stats.append( "\n" );

		return stats.toString();
	}
	
	private int myID = 0;
	private int mySize = 0;
	private String myLabel = null;
	
}
