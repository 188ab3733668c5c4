package tv.dorretor.creditcard.eclinx;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

import tv.dorretor.creditcard.AuthInfo;
import tv.dorretor.creditcard.EmailInfo;
import tv.dorretor.creditcard.PurchasedItem;

/**
 * Entry point for making calls to eClinx system.
 * 
 */
class Transaction implements EclinxConstants
{
    /** Encoding used for URL encoding and decoding. */
    public static final String UTF_8_ENC = "utf-8";

    /**
     * Constructor takes debit/credit and AuthType.
     * @param url url endpoint to post to
     * @param dbCr option to distinguish between DEBIT and CREDIT
     * @param authType option to distinguish between CHARGE and AUTH_ONLY
     */
    public Transaction( String url, DebitCredit dbCr, AuthType authType )
    {
        // The constructor only stores its arguments. A prepare call must run before
        // performTransaction, or the post fails with IllegalStateException.
        myDbCr = dbCr;
        myAuthType = authType;
        myUrl = url;
    }  

    /**
     * Prepare to make the call by building the content to post.
     * @throws UnsupportedEncodingException only if UTF-8 is not supported; highly improbable
     */
    public void prepareTransaction( TransactionInfo info, AuthInfo auth, EmailInfo email )
            throws UnsupportedEncodingException
    {
        myTrInfo = info;
        myAuth = auth;
        myEmail = email;
        
        StringBuilder sb = new StringBuilder();
        sb.append( "MerchId=YOUR_MERCHANT_ID" );
        sb.append( "&DbCr="+myDbCr.descriptor );
        sb.append( "&UserId="+URLEncoder.encode( info.getUser(), UTF_8_ENC ));
        sb.append( "&Pwd="+URLEncoder.encode( info.getPassword(), UTF_8_ENC ));
        sb.append( "&AuthType="+myAuthType.descriptor );
        sb.append( "&TranNum="+info.getTransactionNo() );
        
        sb.append( "&CreditCardNo="+auth.getCreditCardNo() );

        sb.append( "&TotalAmt="+info.getTotalAmountCents() );
        sb.append( "&NumberOfItems="+info.getNumberOfItems() );

        // A CREDIT sends only the original transaction number in place of card holder details.
        // TransactionInfo defaults that number to "0".
        if ( myDbCr==DebitCredit.CREDIT )
        {
            sb.append( "&OrigTranNum="+info.getOriginalTranNum() );
        }
        else
        {
            sb.append( "&NameOnCard="+URLEncoder.encode(auth.getNameOnCard(),UTF_8_ENC));
            // Month and year are zero-padded to two digits, so month 3 goes out as "03" and year 7
            // as "07".
            sb.append( "&ExpireMM="+String.format( "%02d", auth.getExpireMM() ));
            sb.append( "&ExpireYY="+String.format( "%02d", auth.getExpireYY() ));
            sb.append( "&ShipToStreet="+URLEncoder.encode( auth.getShipToStreet(), UTF_8_ENC ));
            sb.append( "&ShipToZip="+URLEncoder.encode( auth.getShipToZip(), UTF_8_ENC ));

            if ( auth.isCvvPresent() )
            {
                // The CVV is zero-padded to three digits, so 42 goes out as "042". Its indicator
                // is sent only alongside it.
                sb.append( "&CVV="+String.format( "%03d", auth.getCvv() ));
                sb.append( "&CVVInd="+CvvIndicator.PRESENT.descriptor );
            }
        }

        sb.append( "&TaxAmt="+info.getTaxAmountCents());
        sb.append( "&CustCode="+URLEncoder.encode( info.getCustomerCode(), UTF_8_ENC ));
        sb.append( "&InvoiceNo="+URLEncoder.encode( info.getInvoiceNo(), UTF_8_ENC ));
        sb.append( "&FreightAmt="+info.getFreightAmtCents());
        sb.append( "&DutyAmt="+info.getDutyAmtCents());
        sb.append( "&ShipFrom="+info.getShipFromZip());

        // Item fields are keyed by each item's own line number, not by its position in the list.
        // Two items with the same line number therefore send repeated keys.
        for( PurchasedItem item : info.getPurchasedItems() )
        {
            int i = item.getLineItemNo();
            sb.append( "&ItemQty"+i+"="+item.getQuantity());
            sb.append( "&ItemDesc"+i+"="+URLEncoder.encode(item.getDescription(), UTF_8_ENC ));
            sb.append( "&ItemAmt"+i+"="+item.getAmountCents());
            sb.append( "&ItemPartNo"+i+"="+URLEncoder.encode( item.getPartNo(), UTF_8_ENC ));
            sb.append( "&ItemUOM"+i+"="+URLEncoder.encode( item.getUnitOfMeasure(), UTF_8_ENC));
            sb.append( "&ItemCommCode"+i+"="+item.getCommodityCode());
        }
        
        // Email is optional; when it is null, none of the User, Mail or ExtraInfo fields are sent.
        if ( email!=null )
        {
            sb.append( "&User1="+URLEncoder.encode( email.getUser1(), UTF_8_ENC ));
            sb.append( "&User2="+URLEncoder.encode( email.getUser2(), UTF_8_ENC ));
            sb.append( "&NumRecipients="+email.getNumRecipients() );
            sb.append( "&MailFrom="+URLEncoder.encode( email.getMailFrom(), UTF_8_ENC ));
            sb.append( "&MailTo1="+URLEncoder.encode( email.getMailTo(), UTF_8_ENC));
            sb.append( "&ExtraInfo="+URLEncoder.encode( email.getExtraInfo(), UTF_8_ENC ));
        }
        
        sb.append( "&TrackName="+URLEncoder.encode( info.getTrackName(), UTF_8_ENC ));
        sb.append( "&TrackNo="+info.getTrackNo() );
        
        // This content is posted by every later performTransaction until another prepare call
        // replaces it.
        myPostContent = sb.toString();
    }

    /**
     * A confirmation sends only identity, type, transaction number and total. It clears any auth
     * and email left by an earlier prepareTransaction.
     */
    public void prepareConfirmationTransaction( TransactionInfo info )
    {
        myTrInfo = info;
        myAuth = null;
        myEmail = null;
       
        StringBuilder sb = new StringBuilder();
        sb.append( "MerchId=YOUR_MERCHANT_ID" );
        sb.append( "&DbCr="+myDbCr.descriptor );
        sb.append( "&AuthType="+myAuthType.descriptor );
        sb.append( "&TranNum="+info.getTransactionNo() );
        sb.append( "&TotalAmt="+info.getTotalAmountCents());
        
        myPostContent = sb.toString(); 
    
    }
    /**
     * Posts the prepared content and wraps the parsed response.
     * @return results built from the result fields returned by the server
     * @throws IOException if an IO error occurs
     */
    public EclinxTransactionResults performTransaction() throws IOException
    {
        // The response is reduced to result fields before parsing, so EclinxTransactionResults
        // sees only name and value pairs.
        String res = getTransactionResponse( myUrl );
        Map<String,String> map = parseResponse( res );
        return new EclinxTransactionResults( map );
    }

    /**
     * Posts the prepared content and retrieves the transaction response.
     * @param postUrlStr url endpoint to call
     * @return results from posting to server, empty string if no results
     * @throws IOException
     */
    private String getTransactionResponse( String postUrlStr ) throws IOException
    {
        if ( myPostContent==null )
        {
            throw new IllegalStateException( "No information set!" );
        }
        
        URL url = new URL( postUrlStr );
       
        URLConnection conn = url.openConnection();
        // URLConnection treats a connect timeout of zero as infinite.
        conn.setConnectTimeout( 0 );
       
        conn.setDoOutput(true);
        // The writer uses the platform default charset.
        OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
        wr.write( myPostContent, 0, myPostContent.length());
        wr.flush();

        // get the result
        BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
       
        StringBuilder sb = new StringBuilder();
        String line = null;
        
        // readLine drops line terminators, so the lines are joined with nothing between them.
        while ((line = rd.readLine()) != null)
        {
            sb.append( line );
        }
        wr.close();
        rd.close();

        // Checked first because substring(1) on an empty body would throw.
        if ( sb.length()==0 )
        {
            return "";
        }

        // skip the first character
        String responseText = sb.substring(1);
        
        // with eClinx, the HTML seems to get appended; hope this works for detection
        int htmlIndex = responseText.lastIndexOf( "<HTML>" );
        // Only text from the last "<HTML>" onward is cut. A marker at index 0 leaves the body
        // unchanged.
        if ( htmlIndex>0 )
        {
            // strip HTML
            responseText = responseText.substring(0, htmlIndex ); 
        }

        return responseText;
    }

    /**
     * Parse response and load into map.
     * @param responseText response to parse
     * @return map of result field to value
     * @throws UnsupportedEncodingException only if UTF-8 is not supported
     */
    private static Map<String, String> parseResponse(String responseText)
        throws UnsupportedEncodingException
    {
        // The whole response is decoded once, before it is split on '&' and '='.
        responseText = URLDecoder.decode( responseText, UTF_8_ENC );

        HashMap<String,String> map = new HashMap<String,String>();
        StringTokenizer tok = new StringTokenizer( responseText, "&" );
        while ( tok.hasMoreTokens() )
        {
            String nxt = tok.nextToken();
            // Only the first two tokens count, so "a=b=c" gives the value "b". StringTokenizer
            // skips empty tokens, so "&&" adds nothing.
            StringTokenizer toks2 = new StringTokenizer(nxt,"=");
            String name = toks2.nextToken();
            // A field sent as "name=" or "name" is stored with this marker value.
            String val = "<none>";
            if ( toks2.hasMoreTokens() )
            {
                val = toks2.nextToken();
            }
            // A repeated field name keeps the last value seen.
            map.put( name, val );
        }

        for( String n : map.keySet() )
        {
            // HashMap gives no order, so the printed fields appear in arbitrary order.
            System.out.println( "\t"+n+":"+map.get(n) );
        }
        System.out.println( "Done." );
        
        return map;
    }

    /** Static logger. */
    private static Logger theLogger = Logger.getLogger( Transaction.class );

    /** Debit or credit. */
    private final DebitCredit myDbCr;
    
    /** Auth type: charge or otherwise. */
    private final AuthType myAuthType;
    
    /** Address to post to. */
    private final String myUrl;
    
    /** Content we post. */
    private String myPostContent = null;
    
    /** Transaction info. */
    private TransactionInfo myTrInfo;
    
    /** Authorization info. */
    private AuthInfo myAuth;

    private EmailInfo myEmail;
}
