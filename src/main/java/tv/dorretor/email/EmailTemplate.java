package tv.dorretor.email;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import util.ConfigurationException;
import util.XmlConfigFile;

/**
 * An EmailTemplate is used to generate an email with
 * to, cc, bcc, reply-to, subject and body specified.  The template
 * is read from an XML section and tokens replaced.
 * 
 * The token strings in the body or in the subject line have the
 * following form:
 * ${token_name_var}  --Ant style replacement var
 * Tokens can be filled using a <code>Map</code> that provides a 
 * token name, value substitution.  Values are inserted as given and
 * are not escaped.
 *
 * <p>Example XML template:</p>
 * <pre>
<?xml version="1.0" encoding="UTF-8"?>
<email-template-file>
    <email-notifications>
	    <email-template>
	        <template-name>ants-alert</template-name>
	        <to>${admin-email}</to>
	        <cc>${co-admin-email}</cc>
	        <from>alerts@mailer.example</from>
	        <subject>ONE of ${locationName}'s raw tfdat_*.dat File(s) are missing..</subject>
	        <body>
AcquisitionJobName=${acquisitionJobName}
hostname=${hostname}
localFilePath=${localFilePath}
fileListing=${fileListing}
	        </body>
 	    </email-template>
    </email-notifications>
</email-template-file>
 * </pre>
 * 
 * This object can be modified using the getters/setters of the Class.
 */
public class EmailTemplate
{
	public static final String EMAIL_TEMPLATE_NAME_TAG = "template-name";
	public static final String EMAIL_NOTIFICATIONS_TAG = "email-notifications";
	public static final String EMAIL_TEMPLATE_TAG = "email-template";
	public static final String TO_TAG = "to";
	public static final String CC_TAG = "cc";
	public static final String BCC_TAG = "bcc";
	public static final String FROM_TAG = "from";
	public static final String REPLY_TO_TAG = "reply-to";
	public static final String SUBJECT_TAG = "subject";
	public static final String BODY_TAG = "body";

	/**
	 * Set only by the constructor, with no setter.
	 */
	final private String myName;
	
	private String myToAddr;
	private String myCcAddr;
	private String myBccAddr;
	private String myReplyToAddr;
	private String myFromAddr;
	private String mySubject;
	private String myBody;

	/**
	 * Constructor
	 * 
	 * @param templateName the name of the EmailTemplate
	 */
	public EmailTemplate( String templateName )
	{
		myName = templateName;
	}
	
	/**
	 * Returns every <email-notifications> child of the template file's root element; each can be
	 * passed to getEmailTemplate() or getEmailTemplates().
	 */
	public static Element[] getEmailNotifications(File templateFile)
		throws ConfigurationException,IOException
	{
        XmlConfigFile xmlConfigFile = new XmlConfigFile(
									templateFile.getAbsolutePath());
		// The document is checked out here and checked back in before returning; the returned
		// elements still belong to that document.
		Document configDoc = xmlConfigFile.checkOutDocument( true );

		// search the <email-notifications> sections under the document root
		Element docRoot = configDoc.getDocumentElement();
		Element[] emailNotificationSections =
				XmlConfigFile.getAllMatchingChildElements(
							docRoot,
							EMAIL_NOTIFICATIONS_TAG );

		xmlConfigFile.checkInDocument( configDoc );
		return emailNotificationSections;
	}

	
	public static EmailTemplate getEmailTemplate(
									Element rootElement,
									String templateName )
	{
		EmailTemplate emailTemplate = null;
		
		// now get every <email-template> defined within the parent
		
		Element[] emailTemplateNodes =
			XmlConfigFile.getAllMatchingChildElements(
					rootElement,
					EMAIL_TEMPLATE_TAG );

		for( Element emailTemplateNode : emailTemplateNodes )
		{
			Element templateNameNode = XmlConfigFile.findFirstChildElement(
											 emailTemplateNode,
											 EMAIL_TEMPLATE_NAME_TAG );
			if ( templateNameNode != null )
			{
				String foundTemplateName =
						XmlConfigFile.getFirstTextForElement(
															templateNameNode );
				
				// Names are compared exactly and case-sensitively; the first <email-template> with
				// that name wins.
				if ( templateName.equals( foundTemplateName ) )
				{
					emailTemplate = parseEmailTemplate( emailTemplateNode );
					break;
				}
			}
		}
		
		// An unknown name is logged and null returned, so callers must check the result.
		if ( emailTemplate == null )
		{
			log.error("Error: could not find template: "
							+ templateName
							+ " in Element: "
							+ rootElement.getLocalName() );
		}

		return( emailTemplate );
	}

	
	/**
	 * Gets a Map of EmailTemplates keyed by their name that are
	 * defined in a set of XML file nodes.
	 * 
	 * @param rootElement root of a document containing a number of
	 * <code>EmailTemplate</code> instances
	 * @return a map of <code>EmailTemplates</code> keyed by name
	 * @throws ConfigurationException
	 */
	public static Map<String,EmailTemplate> getEmailTemplates(
										Element rootElement)
		throws ConfigurationException
	{
		Map<String,EmailTemplate> map =
				new HashMap<String,EmailTemplate>();

		Element[] emailTemplateNodes =
			XmlConfigFile.getAllMatchingChildElements(
					rootElement,
					EMAIL_TEMPLATE_TAG );

		if ( emailTemplateNodes != null )
		{
			for( Element emailTemplateNode : emailTemplateNodes )
			{
				EmailTemplate emailTemplate =
								parseEmailTemplate( emailTemplateNode );
				
				// One template without a <template-name> rejects the whole section.
				if ( emailTemplate.getName() == null )
				{
					throw new ConfigurationException(
										"Invalid XML Email Notification " +
				"Template File!" );
				}
				
				// When two templates share a name, the later one replaces the earlier.
				map.put( emailTemplate.getName(), emailTemplate );
			}
		}
		return( map );
	}
	

	/**
	 * Builds an EmailTemplate from an &lt;email-template&gt; element.
	 * 
	 * @param root the &lt;email-template&gt; element
	 * @return the parsed template, or null if root is null
	 */
	protected static EmailTemplate parseEmailTemplate(
			Element root )
	{
		if ( root == null )
		{
			return null;
		}
		
		// parse the XML email template section
		String templateName = getElementText(
									root,
									EMAIL_TEMPLATE_NAME_TAG );

		EmailTemplate emailTemplate = new EmailTemplate( templateName );

		emailTemplate.myToAddr = getElementText(
									root,
									TO_TAG );
		emailTemplate.myFromAddr = getElementText(
									root,
									FROM_TAG );
		emailTemplate.myCcAddr = getElementText(
									root,
									CC_TAG );
		emailTemplate.myBccAddr = getElementText(
									root,
									BCC_TAG );
		emailTemplate.myReplyToAddr = getElementText(
									root,
									REPLY_TO_TAG );
		emailTemplate.mySubject = getElementText(
									root,
									SUBJECT_TAG );
		emailTemplate.myBody = getElementText(
									root,
									BODY_TAG );

		return( emailTemplate );
	}


	/**
	 * Returns the text of the first child element with the given tag.
	 * 
	 * @param root the parent element
	 * @param childTag the tag of the child element
	 * @return the child's text, or null if there is no such child
	 */
	private static String getElementText(Element root, String childTag)
	{
		Element firstChildTag = XmlConfigFile.findFirstChildElement(
									root,
									childTag );
		if ( firstChildTag == null )
		{
			// An absent tag leaves the field null, and getMailHeaders() then omits that Cc, Bcc,
			// Reply-to or From line.
			return( null );
		}

		return XmlConfigFile.getFirstTextForElement( firstChildTag );
	}


	/**
	 * Returns the body with every ${var} token replaced by its value
	 * from the token map.
	 * @param tokenMap token name to value substitutions
	 * @return the expanded body
	 */
	public String getExpandedBody(Map<String,String> tokenMap )
	{
		// get all the ${var} keys needed, get a val from the
		// tokenMap and substitute back into the string
		
		String rtnStr = null;
		
		// A null or empty body is returned as it is without reading tokenMap.
		if( myBody == null || myBody.length() == 0 )
		{
			return myBody;
		}

		Set<String> tokenSet = getTokens( myBody );
		
		// report tokens that have no matching key in the map
		String validString = validateTokenMap(tokenMap, tokenSet);
		
		// Missing tokens are only logged; expansion still runs and leaves each unmatched ${name}
		// in the result.
		if (validString.length() > 0)
		{
			log.error(validString);
		}

		rtnStr = replaceTokens(tokenMap, myBody);
		
		return( rtnStr );
	}

	/**
	 * Returns the subject with every ${var} token replaced by its value
	 * from the token map.
	 * @param tokenMap token name to value substitutions
	 * @return the expanded subject
	 */
	public String getExpandedSubject(Map<String,String> tokenMap )
	{
		// get all the ${var} keys needed, get a val from the
		// tokenMap and substitute back into the string
		
		String rtnStr = null;
		
		if( mySubject == null || mySubject.length() == 0 )
		{
			return mySubject;
		}

		Set<String> tokenSet = getTokens( mySubject );
		
		// report tokens that have no matching key in the map
		String validString = validateTokenMap(tokenMap, tokenSet);
		
		if (validString.length() > 0)
		{
			log.error(validString);
		}
		
		rtnStr = replaceTokens(tokenMap, mySubject);
		
		return( rtnStr );
	}


	/**
	 * @param tokenMap token name to value substitutions
	 * @param tokenizedString the string containing ${var} tokens
	 * @return the string with all tokens that have a non-null value replaced
	 */
	private String replaceTokens(
					Map<String,String> tokenMap,
					String tokenizedString )
	{
		String returnString = tokenizedString;
		
		// Replacement is driven by the map's keys, not by the tokens found. Keys are applied one
		// at a time, so a value that itself contains ${other} may or may not be expanded,
		// depending on map iteration order.
		for ( String varName : tokenMap.keySet() )
		{
			String value = tokenMap.get( varName );
			String searchStr = "${" + varName + "}";
			
			// A key mapped to null is skipped and its ${name} stays in the output;
			// validateTokenMap() does not report it, since only missing keys count.
			if ( value != null )
			{
				// String.replace substitutes every occurrence literally, so $ and backslashes in
				// the value need no escaping.
				returnString = returnString.replace( searchStr, value );
			}
		}
		return returnString;
	}

	
	/**
	 * Formats the entire email as a String
	 * @return the email as a String
	 */
	public String toString()
	{
		StringBuilder sb = new StringBuilder( getMailHeaders() );
		if ( myBody == null )
		{
			// This sets the field itself, so after toString() getBody() returns "" rather than
			// null.
			myBody = "";
		}
		
		sb.append( "----\n" + myBody + "\n" );

		return( sb.toString() );
	}


	public String getMailHeaders()
	{
		StringBuilder sb = new StringBuilder();
		if ( mySubject == null )
		{
			// The field itself is set, so after getMailHeaders() or toString() getSubject()
			// returns "" rather than null.
			mySubject = "";
		}
		sb.append( "To: " + myToAddr + "\n" );

		if ( myCcAddr != null )
		{
			sb.append( "Cc: " + myCcAddr + "\n" );
		}

		if ( myBccAddr != null )
		{
			sb.append( "Bcc: " + myBccAddr + "\n" );
		}
		if ( myReplyToAddr != null )
		{
			sb.append( "Reply-to: " + myReplyToAddr + "\n" );
		}

		if ( myFromAddr != null )
		{
			sb.append( "From: " + myFromAddr + "\n" );
		}
		sb.append( "Subject: " + mySubject + "\n" );
	
		return (sb.toString());
	}

	
	protected Set<String> getTokens( String targetString )
	{
		Set<String> set = new HashSet<String>();
		
		// Token names may hold letters, digits, hyphens and underscores; ${} with an empty name
		// also matches. A name with any other character, such as a dot, is not reported here,
		// though replaceTokens() still replaces it when the map has that key.
		String regex = "\\$\\{[0-9A-Za-z\\-\\_]*\\}";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(targetString);

		while( matcher.find() )
		{
			String str = matcher.group();
			// Strips the leading "${" and the trailing "}", so "${hostname}" becomes "hostname".
			set.add( str.substring( 2, str.length()-1 ) );
		}
		
		return set;
	}
	
	public String validateTokenMap(
					Map<String,String> tokenMap,
					Set<String> tokenSet )
	{
		StringBuffer buf = new StringBuffer(); 
		
		Set<String> keySet = tokenMap.keySet();

		for( String token : tokenSet )
		{
			if ( ! keySet.contains( token ) )
			{
				buf.append( "Error: email contains token ${" 
									+ token
									+ "} but no substitution variable "
									+ "was supplied\n" );
			}
		}
		
		// An empty string means every token had a key in tokenMap; the lines follow HashSet order.
		return buf.toString(); 
	}
	
	
	private static Logger log =
					Logger.getLogger( EmailTemplate.class );
	
	
	/**
	 * @return the name
	 */
	public String getName()
	{
		return myName;
	}
	
	/**
	 * @return the toAddr
	 */
	public String getToAddr()
	{
		return myToAddr;
	}
	/**
	 * @param toAddr the toAddr to set
	 */
	public void setToAddr(String toAddr)
	{
		this.myToAddr = toAddr;
	}
	/**
	 * @return the ccAddr
	 */
	public String getCcAddr()
	{
		return myCcAddr;
	}
	/**
	 * @param ccAddr the ccAddr to set
	 */
	public void setCcAddr(String ccAddr)
	{
		this.myCcAddr = ccAddr;
	}
	/**
	 * @return the bccAddr
	 */
	public String getBccAddr()
	{
		return myBccAddr;
	}
	/**
	 * @param bccAddr the bccAddr to set
	 */
	public void setBccAddr(String bccAddr)
	{
		this.myBccAddr = bccAddr;
	}
	/**
	 * @return the replyToAddr
	 */
	public String getReplyToAddr()
	{
		return myReplyToAddr;
	}
	/**
	 * @param replyToAddr the replyToAddr to set
	 */
	public void setReplyToAddr(String replyToAddr)
	{
		this.myReplyToAddr = replyToAddr;
	}
	/**
	 * @return the fromAddr
	 */
	public String getFromAddr()
	{
		return myFromAddr;
	}
	/**
	 * @param fromAddr the fromAddr to set
	 */
	public void setFromAddr(String fromAddr)
	{
		this.myFromAddr = fromAddr;
	}
	/**
	 * @return the subject
	 */
	public String getSubject()
	{
		return mySubject;
	}
	/**
	 * @param subject the subject to set
	 */
	public void setSubject(String subject)
	{
		this.mySubject = subject;
	}
	/**
	 * @return the body
	 */
	public String getBody()
	{
		return myBody;
	}
	/**
	 * @param body the body to set
	 */
	public void setBody(String body)
	{
		this.myBody = body;
	}
	
}
