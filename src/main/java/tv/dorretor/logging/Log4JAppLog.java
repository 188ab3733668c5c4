/*
 * Routes the AppLog messaging calls to Log4J. Each message method picks a logger named after the
 * sender's class, or the default logger name when no class is given. It then formats the text
 * through constructMessage with a numeric type code and logs it at the matching Log4J level. The
 * codes are 0 general info, 1 technical info, 2 debug, 3 warning, 4 error and 5 fatal, as logMsg
 * dispatches them. The one-argument overloads pass null for sender ID, class and name, and the
 * configuration methods do nothing.
 */
package tv.dorretor.logging;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;

import util.AppLog;
import util.ConfigurationException;
import util.Identifier;
import util.XmlConfigFile;

/**
 * Log4JAppLog is an implementation of the AppLog utility class based on 
 * <a href="http://logging.apache.org/log4j/1.2/index.html">Apache Log4J</a>.
 * 
 * If the class getting the logger isn't specified, the default logger
 * DEFAULT_LOGGER_NAME is used.
 *
 */

public class Log4JAppLog extends AppLog {
    public static final String DEFAULT_LOGGER_NAME = "tv.dorretor";


    /**
     * Runs AppLog's cleanup rather than this class's empty override; being protected, it is
     * reached from this package, as Configurator does.
     */
    protected Log4JAppLog() {
        super.cleanup();  
    }

    public void warnMsg(Identifier sendersID,        
                        Class  sendersClass,
                        String sendersName,
                        String warnMessage) {
                    
       Logger log = getLogger(sendersClass); 
       // Code 3 adds no prefix in constructMessage, so the text starts with the bracketed sender
       // ID.
       String msg_str = constructMessage(3, 
                                         sendersID,
                                         sendersName,
                                         warnMessage);   
       log.warn(msg_str);
        
    }    
    
    
    public void fatalErrorMsg(Identifier sendersID, 
                              Class  sendersClass,
                              String sendersName, 
                              String fatalErrorMessage) {           

       Logger log = getLogger(sendersClass);         
       String msg_str = constructMessage(5, 
                                         sendersID,
                                         sendersName,
                                         fatalErrorMessage);   
       // The record is written first, and then System.exit(1) ends the process without handing
       // control back to the caller, including logMsg with code 5.
       log.fatal(msg_str);
       //terminate the process after a fatal error
       System.exit(1);
    }
    

    public void infoMsg(Identifier sendersID, 
                        Class  sendersClass,
                        String sendersName, 
                        String infoMessage) {
       Logger log = getLogger(sendersClass);    
	   // Code 0 puts a [GENERAL] tag in front, the same as generalInfoMsg, so both give identical
	   // output.
	   String msg_str = constructMessage(0, 
			                             sendersID,
										 sendersName,
										 infoMessage);   
	   log.info(msg_str);
    }
    
    
    public void debugMsg(Identifier sendersID, 
                         Class  sendersClass,
                         String sendersName,
                         String debugMessage) {                             
        Logger log = getLogger(sendersClass);
        // Logged at Log4J's DEBUG (10000) rather than at any DebugLevel, so a logger set to DEBUG1
        // through DEBUG9 (9999 to 9991) still lets it through.
        String msg_str = constructMessage(2,
                                          sendersID,
                                          sendersName,
                                          debugMessage);
        log.debug(msg_str);
    }
    
    public void errorMsg(Identifier sendersID, 
                         Class  sendersClass,
                         String sendersName,
                         String errorMessage) {
                         
        Logger log = getLogger(sendersClass);            
       	String msg_str = constructMessage(4, 
			                              sendersID,
										  sendersName,
										  errorMessage);   
	    log.error(msg_str);
    }
    
    public void generalInfoMsg(Identifier sendersID, 
                               Class  sendersClass,
                               String sendersName,
                               String infoMessage) {
								 
                               
        Logger log = getLogger(sendersClass);   
	    String msg_str = constructMessage(0, 
			                              sendersID,
										  sendersName,
										  infoMessage);   
	    log.info(msg_str);
    }
	
    public void techInfoMsg(Identifier sendersID, 
                            Class  sendersClass,
                            String sendersName,
                            String infoMessage) {
                            
        Logger log = getLogger(sendersClass);     
		// Code 1 adds the [TECH] tag, which is the only thing that tells technical info from
		// general info; both go out at INFO.
		String msg_str = constructMessage(1, 
				                          sendersID,
										  sendersName,
										  infoMessage);   
		log.info(msg_str);
    }
	
	      
    public void debugMsg(String debugMessage) {
        // The null class sends this to the default logger, and the null name prints as name=null.
        debugMsg(null, null, null, debugMessage);
    }
    
    
	
	public void initializeAppLog(XmlConfigFile configFile)
        throws ConfigurationException {
        //not used
	}	
    
    
    public void initializeAppLog(String configPath) 
        throws ConfigurationException {
        //not used
    }
	
	
    public void infoMsg(String infoMessage) {
	    // Goes through generalInfoMsg, so the message gets the [GENERAL] tag and lands on the
	    // default logger.
	    generalInfoMsg(null, null, null, infoMessage);
	}
    
	public void errorMsg(String errorMessage) {
	    errorMsg(null, null, null, errorMessage);
	}

	public void fatalErrorMsg(String fatalErrorMessage) {
	    fatalErrorMsg(null, null, null, fatalErrorMessage);
	}

    
	public void generalInfoMsg(String infoMessage) {
	    generalInfoMsg(null, null, null, infoMessage);
	}

	public void techInfoMsg(String infoMessage) {
	    techInfoMsg(null, null, null, infoMessage);
	}

	public void warnMsg(String warnMessage) {
	    warnMsg(null, null, null, warnMessage);
	}
    
    
	public void initializeAppLog(String configPath, 
                                 boolean bIgnoreGUIOutputConfig) 
		throws ConfigurationException {
		//intentionally empty
	}
    
	public void initialize(Document doc) throws ConfigurationException {
		//not used
	}


    public void logMsg(int    msgType, 
                       Identifier sendersID, 
                       Class  sendersClass,
                       String sendersName, 
                       String message) {                       
                       
        // Codes outside 0 to 5 fall through the switch and are dropped without any output.
        switch(msgType) {
			case 0:
				generalInfoMsg(sendersID, sendersClass, sendersName, message);
                break;
			case 1:
				techInfoMsg(sendersID, sendersClass, sendersName, message);
                break;
			case 2:
				debugMsg(sendersID, sendersClass, sendersName, message);
                break;
			case 3:
				warnMsg(sendersID, sendersClass, sendersName, message);
                break;
			case 4:
				errorMsg(sendersID, sendersClass, sendersName, message);
                break;
			case 5:
				fatalErrorMsg(sendersID, sendersClass, sendersName, message);
                break;
			}
		return;
    }
    

    /*############################UTILITY METHODS##########################*/
    private Logger getLogger(Class c) {
        // Log4J hands back the same logger for the same name, so looking it up on every message
        // does not create new loggers.
        if(c != null) {
            return Logger.getLogger(c);
        }
        return Logger.getLogger(DEFAULT_LOGGER_NAME);
    }
                               
    private String constructMessage(int messageType,
                                    Identifier  sendersID, 
                                    String sendersName,
                                    String message) {
	
		// For example, constructMessage(1, null, "Parser", "done") yields "[TECH] [???]
		// name=Parser,done"; codes 2 to 5 get no type tag.
		StringBuilder str_buf = new StringBuilder();		
		
		switch(messageType) {
			case 0:				
				str_buf.append("[GENERAL] ");				
				break;	

			case 1:
				str_buf.append("[TECH] ");				
				break;				
		}
		
		
		//ID
		str_buf.append("[");
		// A missing sender ID is shown as ??? so every message keeps the same bracketed layout.
		if (sendersID == null) {
			str_buf.append("???");
		} else {			
			str_buf.append(sendersID.toString());
		}
		str_buf.append("] ");
	
		//Name
		str_buf.append("name=").append(sendersName).append(",");

		//Message
		str_buf.append(message);	

		return str_buf.toString();        
        
    }    
    
    
    public boolean loggingMessageType(int messageType) {
        // Only the default logger is checked, so the answer can differ from what a per-class
        // logger from getLogger would allow.
        Logger logger = Logger.getLogger(DEFAULT_LOGGER_NAME);
		boolean message_type_needed = false;

		switch(messageType) {
			// Both info codes share the INFO check, just as generalInfoMsg and techInfoMsg both
			// call log.info.
			case 0:
			case 1:
				message_type_needed = logger.isInfoEnabled();
				break;
			case 2:
				message_type_needed = logger.isDebugEnabled();
				break;
			case 3:
				message_type_needed = logger.isEnabledFor(Level.WARN);
				break;
			case 4:
				message_type_needed = logger.isEnabledFor(Level.ERROR);
				break;
			case 5:
				message_type_needed = logger.isEnabledFor(Level.FATAL);
				break;
			// An unknown code reports false, which matches logMsg ignoring such codes.
			default:
				message_type_needed = false;
		}
		return message_type_needed;
        
    }
    
   
	public void printStackTrace(Identifier sendersID, 
			                          Class  sendersClass,
									  String sendersName,
									  String errorMessage,
								   	  StackTraceElement[] stack) {	
										  
		// A null message becomes empty so the StringBuilder constructor below receives a non-null
		// string.
		if (errorMessage == null) {
			errorMessage = "";
		}							
		
		StringBuilder sb = new StringBuilder(errorMessage);
		
		// If there's a stack, then tack it on the end.
		if (stack != null && stack.length > 0) {
			// Frames are joined on one line between *** markers, e.g. "failed *** A.run(A.java:10)
			// *** Main.main(Main.java:3) *** ".
			sb.append(" *** ");
			for (int i = 0; i < stack.length; i++) {
				sb.append(stack[i].toString());
				sb.append(" *** ");
			}		   
		}                                 
		
		// Sent as code 4, so the trace is logged at Log4J's ERROR level with no type tag.
		logMsg(4, sendersID, sendersClass, sendersName, sb.toString());
    }    

    /**
     * Empty override; the constructor calls AppLog's version through super instead of this one.
     */
    public void cleanup() {
       //do nothing for now
    }
}
