package tv.dorretor.BillingSystem;

import java.util.Calendar;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

import util.ConfigurationException;
import util.TimeUtils;
import util.XmlUtils;

/**
 * <p>There are numerous utility functions that will be used through out a
 * billing system. This package will house a collection of these.
 * </p>
 */
public class BillingSystemUtilities implements BillingSystemConstants
{
	  /**
	    * <p>This will try to get a single element by a source XML tag name</p>
	    * @param elem (Element) - The source element to try to extract the tag name from.
	    * @param tagName (String) - The name of the XML tag to look for.
	    * @return (String) - The value of the tag.
	    */
	   public static String getSingleElementStringByTagName ( Element elem, String tagName ) throws ConfigurationException
	   {
	      // Shorthand for the strict form: a missing or empty tag is a configuration error.
	      return getSingleElementStringByTagName ( elem, tagName, true );
	   }
	   
	   /**
	    * <p>This will try to get a single element by a source XML tag name</p>
	    * @param elem (Element) - The source element to try to extract the tag name from.
	    * @param tagName (String) - The name of the XML tag to look for.
	    * @param mustExist (boolean) - <code>True</code> if the tag must exist. <code>False</code> if
	    * not found tags are allowed.
	    * @return (String) - The value of the tag.
	    */
	   public static String getSingleElementStringByTagName ( Element elem, String tagName, boolean mustExist ) throws ConfigurationException
	   {
		   Element anElement = null;
		   String aStringVal = null;
		   
		   // A missing element and an element with no text are checked separately, but mustExist
		   // treats them the same way.
		   anElement = XmlUtils.getSingleElementByTagName ( tagName, elem );

		   if ( anElement == null ) 
		   {
			   if ( mustExist == true )
			   {
				   log.error ( "parseXML(): The Billing Configuration XML does not contain the element " + tagName );
				   throw new ConfigurationException ( "The Billing Configuration XML does not contain the element " + tagName );
			   }
			   else
			   {
				   // Optional tags yield null rather than throwing, so callers must handle null.
				   return null;
			   }
		   }

		   aStringVal = XmlUtils.getFirstTextForElement ( anElement );

		   // Empty text counts as absent, so an optional tag like <X></X> also yields null.
		   if ( ( aStringVal == null ) || ( aStringVal.equals ( "" ) ) ) 
		   {
			   if ( mustExist == true )
			   {
				   log.error ( "parseXML(): The Billing Configuration XML file  contains an empty element " + tagName );
				   throw new ConfigurationException ( "parseXML(): The Billing Configuration XML file  contains an empty element " + tagName );
			   }
			   else
			   {
				   return null;
			   }
		   }
		   
		   return aStringVal;
	   }
	   
	   /**
	    * <p>This will return a date string format of the time.</p>
	    * @param cal (Calendar) - The calendar to turn into a string format.
	    * @return (String) - String format representation of the Calendar, null if passed in Calendar is null
	    */
	   public static String yyyyMMddHHmmss ( Calendar cal )
	   {
	      // Returns null for a null Calendar instead of throwing.
	      String hour, minute, seconds, yearMonthDay;
	      if ( cal == null )
	      {
	         return null;
	      }

	      yearMonthDay = TimeUtils.yyyymmdd ( cal );

	      // HOUR_OF_DAY gives 0-23, so afternoon times keep their 24-hour value and do not collide
	      // with morning times.
	      hour = String.valueOf ( cal.get ( Calendar.HOUR_OF_DAY ) );
	      minute = String.valueOf ( cal.get ( Calendar.MINUTE ) );
	      seconds = String.valueOf ( cal.get ( Calendar.SECOND ) );

	      // Each field is zero-padded to two digits, e.g. 9:05:07 becomes "090507", so the time
	      // part is always six characters after the underscore.
	      if ( hour.length ( ) == 1 )
	      {
	         hour = "0" + hour;
	      }
	      if ( minute.length ( ) == 1 )
	      {
	         minute = "0" + minute;
	      }
	      if ( seconds.length ( ) == 1 )
	      {
	         seconds = "0" + seconds;
	      }
	      return ( yearMonthDay + "_" + hour + minute + seconds );
	   }
	   
	   /**
	    * Static, so one logger is shared by every call; the log messages carry the "parseXML()"
	    * prefix whichever method made them.
	    */
	   private static Logger log = Logger.getLogger(BillingSystemUtilities.class);

}
