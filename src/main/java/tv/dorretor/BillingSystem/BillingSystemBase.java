package tv.dorretor.BillingSystem;

import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

import tv.dorretor.Task.StatsDumpIFace;

import util.ConfigurationException;
import util.FIFOQueue;
import util.XmlUtils;

/**Base class used to store common logic used by implementations of the BillingSystemInterface within the system.
 *
 */
public abstract class BillingSystemBase implements BillingSystemInterface, BillingSystemConstants, StatsDumpIFace
{
	/**Constructor that takes the element from the XML file that contains the used billing implementation
	 * configuration, and the Billing Handler ASync calls will be making callbacks to.
	 * @param topLevelElem Top level element from the XML Billing Configuration file.
	 * @param hdlerIface Handler the ASyncCalls will be using for callbacks.
	 * @throws ConfigurationException If there was an error reading the configuration file
	 */
	public BillingSystemBase(Element topLevelElem, BillingHandlerInterface hdlerIface) throws ConfigurationException
	{
		// Only the references are stored here. The queue and time zone settings stay unset until
		// parseXMLBase is called.
		myHdlerIface = hdlerIface;
		myTopLevelElem = topLevelElem;
	}
	
	/**Parses the base XML configuration elements contained in the top level element from the XML file that contains the used billing implementation
	 * configuration
	 * @throws ConfigurationException If there is an error parsing the configuration file.
	 */
	public void parseXMLBase() throws ConfigurationException
	{
		Element anElement = null;
		String aStringVal = null;
		
		// The factory passes myElements.get(...) for the chosen system, so this is null when the
		// configuration has no SYSTEM element for that implementation.
		if (myTopLevelElem == null)
		{
			log.error("parseXML(): The Billing Configuration XML does not contain a " 
							  + SYSTEM_XML_ELEM
							  + " element with a "
							  + COX_BILLING_SYSTEM_ENUM_NAME
							  + " attribute.");
			throw new ConfigurationException("parseXML(): The Billing Configuration XML does not contain a " 
							  + SYSTEM_XML_ELEM
							  + " element with a "
							  + COX_BILLING_SYSTEM_ENUM_NAME
							  + " attribute.");
		}
		
		//See if we have a queue
		anElement = XmlUtils.getSingleElementByTagName(ASYNC_QUEUE_XML_ELEM, myTopLevelElem);
		if (anElement == null)
		{
			log.error("parseXML(): The Billing Configuration XML does not contain the element "
					  + ASYNC_QUEUE_XML_ELEM);
			throw new ConfigurationException("The Billing Configuration XML does not contain the element "
					  						+ ASYNC_QUEUE_XML_ELEM);
		}
		else
		{
			aStringVal = XmlUtils.getFirstTextForElement(anElement);
			if (aStringVal == null || aStringVal.equals(""))
			{
				log.error("parseXML(): The Billing Configuration XML file "
						  +" contains an empty element " + ASYNC_QUEUE_XML_ELEM);
				throw new ConfigurationException("parseXML(): The Billing Configuration XML file "
				  								+" contains an empty element " + ASYNC_QUEUE_XML_ELEM);
			}
			else if (aStringVal.equals(ASYNC_QUEUE_YES))
			{
				// Only the exact value "Y" turns the queue on. Any other non-empty value,
				// including "y", leaves it off.
				myUseQueue = true;
				
				//Create the Queue and fire off the manager
				myASyncQueue = new FIFOQueue();
				// The manager's constructor starts its own thread, which reads from this queue.
				myASyncQMgr = new ASyncQueueMgr(myASyncQueue);
				myASyncQMgr.run();
			}
			else
				log.debug("parseXML(): The ASyncQueue configuration was set to "
						  +"'N', so a queue will not be used for processing ASynchronous requests.");
		}
		
		//See if we have a TimeZone
		anElement = XmlUtils.getSingleElementByTagName(TIME_ZONE_XML_ELEM, myTopLevelElem);
		if (anElement == null)
		{
			log.error("parseXML(): The Billing Configuration XML does not contain the element "
					  + TIME_ZONE_XML_ELEM);
			throw new ConfigurationException("The Billing Configuration XML does not contain the element "
					  						+ TIME_ZONE_XML_ELEM);
		}
		else
		{
			// TimeZone.getTimeZone returns GMT for an id it does not recognize instead of failing,
			// so a misspelled zone is accepted here.
			aStringVal = XmlUtils.getFirstTextForElement(anElement);
			if (aStringVal == null || aStringVal.equals(""))
			{
				log.error("parseXML(): The Billing Configuration XML file "
						  +" contains an empty element " + TIME_ZONE_XML_ELEM);
				throw new ConfigurationException("parseXML(): The Billing Configuration XML file "
				  								+" contains an empty element " + TIME_ZONE_XML_ELEM);
			}
			else
			{
				myTimeZoneStr = aStringVal;
				myTimeZone = TimeZone.getTimeZone(aStringVal);
			}
		}
		
		//parse the rest of the XML.
		parseXML();
		
	}
	
	@Override
	public AccountInfo getAccountInfo(BillingParameters params) throws UnsupportedOperationException
	{
		return dogetAccountInfo(params);
	}
	
	@Override
	public AccountInfo[] getAccountInfo(BillingParameters[] parameters)
		throws UnsupportedOperationException
	{
		
		int index = 0;
		// The result array has the same length and order as the input. An empty input gives an
		// empty array, and a null input throws NullPointerException.
		AccountInfo[] infoList = new AccountInfo[parameters.length];
		
		for (BillingParameters param : parameters)
		{
			// Each entry goes through the single-parameter overload. An exception on one entry
			// ends the whole batch and no array is returned.
			infoList[index] = getAccountInfo(param);
			index++;
		}
		
		return infoList;
	}
	
	@Override
	public AccountInfo getAccountInfo(String macAddress)
		throws UnsupportedOperationException
	{
		BillingParameters params = new BillingParameters(macAddress);
		return getAccountInfo(params);
	}
	
	@Override
	public AccountInfo[] getAccountInfo(String[] macAddresses)
		throws UnsupportedOperationException
	{
		
		int index = 0;
		AccountInfo[] infoList = new AccountInfo[macAddresses.length];
		
		for (String macAddress : macAddresses)
		{
			infoList[index] = getAccountInfo(macAddress);
			index++;
		}
		
		return infoList;
	}
	
	@Override
	public void processASyncGetAccount(String macAddress) throws UnsupportedOperationException
	{
		// Every asynchronous overload funnels into the BillingParameters overload, where the
		// handler and mac address checks are made.
		BillingParameters params = new BillingParameters(macAddress);
		processASyncGetAccount(params);
		
	}
	
	@Override
	public void processASyncGetAccount(String[] macAddresses)
		throws UnsupportedOperationException
	{
		
		BillingParameters params = null;
		
		// Parameters are checked and dispatched one at a time, so an invalid entry throws after
		// the earlier entries have already been queued or sent.
		for (String macAddress : macAddresses)
		{
			params = new BillingParameters(macAddress);
			processASyncGetAccount(params);
		}
	}
	
	@Override
	public void processASyncGetAccount(BillingParameters[] parametersArray)
		throws UnsupportedOperationException
	{
		
		for (BillingParameters params : parametersArray)
		{
			processASyncGetAccount(params);
		}
	}
	
	@Override
	public void processASyncGetAccount(BillingParameters params)
		throws UnsupportedOperationException
	{
		// Results of asynchronous calls are delivered only through the handler, so without one
		// these calls are refused.
		if (myHdlerIface == null)
			throw new UnsupportedOperationException("The Asynchronous getAccount call is not supported when the BillingHandlerInterface is not present");
		else
		{
			checkParams(params); // for the queue approach. This lets us fail before we put the add to the queue.
			if (myUseQueue)
				addParamToQueue(params);
			else
				dogetAccountInfoASync(params);
		}
		
	}
	
	/**Adds the given BillingParameters to the Queue
	 * @param param BillingParameters to add to the Queue
	 */
	public void addParamToQueue(BillingParameters param)
	{
		// myASyncQueue exists only when ASyncQueue is "Y". Calling this otherwise throws
		// NullPointerException.
		myASyncQueue.addObject(param);
	}
	
	@Override
	public String dumpStatistics()
	{
		StringBuffer stats = new StringBuffer();
		stats.append(dumpStats());
		stats.append("\n");
		stats.append(" BASE_BILLING_SYSTEM \n");
		stats.append(" ------------------- \n");
		stats.append("   Time Zone: ");
		stats.append(myTimeZoneStr);
		stats.append("\n");
		stats.append("   Queue in use: ");
		if (myUseQueue)
		{
			stats.append("YES");
			stats.append("\n");
			stats.append("      Queue Size: ");
			// myASyncQMgr is always created together with setting myUseQueue, so it is present in
			// this branch.
			stats.append(myASyncQMgr.queueSize());
		}
		else
			stats.append("NO");
		stats.append("\n");
		
		return stats.toString();
	}
	
	@Override
	public String dailyStatistics()
	{
		return dumpStatistics();
	}
	
	public void shutDown()
	{
		// The queue manager only exists when a queue is configured
		if (myASyncQMgr != null)
			myASyncQMgr.shutdown();
	}
	
	/**Used to validate the BillingParameters value map.
	 * @param parameters BillingParameters to validate.
	 * @throws UnsupportedOperationException Thrown if the BillingParameters is missing any required
	 * attributes.
	 */
	public void checkParams(BillingParameters parameters)
		throws UnsupportedOperationException
	{
		// The mac address is looked up by its parameter id. A null or empty value counts as
		// missing.
		String macAddress = parameters.getValue(PARAMETER_TYPE_MAC_ADDRESS);
		
		if (macAddress == null || macAddress.equalsIgnoreCase(""))
		{
			log.error("checkParams : The Parameter Mac Address is not included in the BillingParameters mapping.");
			throw new UnsupportedOperationException("checkParams : The Parameter Mac Address is not included in the BillingParameters mapping.");
		}
	}
	
	/**Called if the BillingSystemInterface is set not to use a queue.  This asynchronous operation needs
	 * to be implemented to call the Billing System API Request asynchronously.
	 * @param params BillingParameters to get the Account Information.
	 */
	public abstract void dogetAccountInfoASync(BillingParameters params);
	
	/**Actual call to the billing system api that needs to be implemented in the derived class to 
	 * grab and format information for the specific implementations billing system
	 * @param params BillingParameters used to make the request
	 * @return AccountInfo associated to the mac address
	 * @throws UnsupportedOperationException
	 */
	public abstract AccountInfo dogetAccountInfo(BillingParameters params) throws UnsupportedOperationException;
	
	/**parses the XML Element for information specific to the derived class.
	 * @throws ConfigurationException
	 */
	public abstract void parseXML() throws ConfigurationException;
	
	/**Dumps the specific billing systems statistics.
	 * @return String representation of those statistics.
	 */
	public abstract String dumpStats();
	

	//------------------- Variables ----------------------------------
	
	/**Handler Interface used for asynchronous getAccountInfo requests.
	 * 
	 */
	public BillingHandlerInterface myHdlerIface = null;
	
	/**Top level element from the XML initialization file that contains entity specific information
	 * for this derived class.
	 * 
	 */
	public Element myTopLevelElem = null;
	
	/**String containing the TimeZone that the specific implementation should attempt to filter the
	 * billing transaction for.
	 * 
	 */
	public String myTimeZoneStr = null;
	
	/**TimeZone that the specific implementation should attempt to filter the
	 * billing transaction for.
	 * 
	 */
	public TimeZone myTimeZone = null;
	
	private FIFOQueue myASyncQueue = null;
	private ASyncQueueMgr myASyncQMgr = null;
	private boolean myUseQueue = false;
	
	private static Logger log = Logger.getLogger(BillingSystemBase.class);
	
 	/**Runnable class used to handle the Asynchronous getAccountInfo requests for each implementation of this BillingSystemInterface.
	 * 
	 *
	 */
	public class ASyncQueueMgr implements Runnable
	{
		public ASyncQueueMgr(FIFOQueue queue)
		{
			// myQueue must be assigned before the thread starts, because run reads it straight
			// away.
			myQueue = queue;
			if (runner == null)
			{
			}
			runner = new Thread(this);
			runner.start();
		}
		
		@Override
		public void run()
		{
			BillingParameters params = null;
			Thread thisThread = Thread.currentThread();
			// The loop continues until shutdown clears runner. The flag is rechecked only between
			// requests.
			while (runner == thisThread)
			{
				params = (BillingParameters) myQueue.popFirstObject();
				// Requests are handled on this one thread, one at a time, in the order
				// popFirstObject returns them.
				dogetAccountInfoASync(params);
			}
		}
		
		public int queueSize()
		{
			return myQueue.size();
		}
		
		/**
		 * Clearing runner is the only stop signal for run. The thread is not interrupted.
		 */
		public void shutdown()
		{
			log.debug("shutdown(): ASyncQueueMgr shutdown request");
			if (runner != null)
			{
				runner = null;
			}
		}
		
		private FIFOQueue myQueue = null;
		private Thread runner = null;
	}
	
}
