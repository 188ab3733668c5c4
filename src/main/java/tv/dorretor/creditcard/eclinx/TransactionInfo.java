package tv.dorretor.creditcard.eclinx;

import java.util.ArrayList;
import java.util.List;

import tv.dorretor.creditcard.PurchasedItem;

/**
 * Transaction information is encapsulated by this class.
 *
 */
public class TransactionInfo implements EclinxConstants
{
    /**
     * Retrieve username.
     * @return username
     */
    public String getUser()
    { return myUser; }
    
    /**
     * Set username.
     * @param user username
     */
    public void setUser( String user )
    { myUser = user; }
    
    /**
     * Retrieve password.
     * @return password
     */
    public String getPassword()
    { return myPassword; }
    
    /**
     * Set password.
     * @param password password
     */
    public void setPassword( String password )
    { myPassword = password; }
    
    
    /**
     * Get the transaction number.
     * @return transaction
     */
    public String getTransactionNo()
    { return myTranNum; }
    
    /**
     * Set new transaction number.
     * @param tranNum new transaction number
     */
    public void setTransactionNo( String tranNum )
    { myTranNum = tranNum; }
    
    /**
     * Get the ORIGINAL transaction number when performing a CREDIT.
     * @return transaction
     */
    public String getOriginalTranNum()
    { return myOriginalTranNum; }
    
    /**
     * When making a credit, set the original transaction number.
     * @param originalTranNum original transaction number
     */
    public void setOriginalTranNum( String originalTranNum )
    { myOriginalTranNum = originalTranNum; }
    
    /**
     * Retrieve total cost of transaction in cents.
     * @return total in cents
     */
    public int getTotalAmountCents()
    { return myTotalAmountCents; }
    
    /**
     * Set total cost of transaction in cents.
     * @param totalAmountCents total in cents
     */
    public void setTotalAmountCents( int totalAmountCents )
    { myTotalAmountCents = totalAmountCents; }
    
    /**
     * Retrieve number of items in transaction.
     * @return number of items
     */
    public int getNumberOfItems()
    { return myNumberOfItems; }
    
    /**
     * Set number of items in transaction.
     * @param numberOfItems number of items
     */
    public void setNumberOfItems( int numberOfItems )
    { myNumberOfItems = numberOfItems; }
    
    /**
     * Get tax amount. This may be "0"
     * @return tax amount
     */
    public int getTaxAmountCents()
    { return myTaxAmountCents; }
    
    /**
     * Set tax amount. 
     * @param taxAmountCents total tax amount in cents
     */
    public void setTaxAmountCents( int taxAmountCents )
    { myTaxAmountCents = taxAmountCents; }
    
    /**
     * Retrieve customer code.
     * @return customer code
     */
    public String getCustomerCode()
    { return myCustomerCode; }
    
    /**
     * Set customer code.
     * @param customerCode customer code
     */
    public void setCustomerCode( String customerCode )
    { myCustomerCode = customerCode; }
    
    /**
     * Retrieve invoice number.
     * @return invoice
     */
    public String getInvoiceNo()
    { return myInvoiceNo; }
    
    /**
     * Set invoice number, which is optional.
     * @param invoiceNo invoice number
     */
    public void setInvoiceNo( String invoiceNo )
    { myInvoiceNo = invoiceNo; }
    
    /**
     * Retrieve freight amount, if specified.
     * @return freight amount
     */
    public int getFreightAmtCents()
    { return myFreightAmtCents; }
    
    /**
     * Set freight amount.
     * @param freightAmtCents freight amount in cents
     */
    public void setFreightAmtCents( int freightAmtCents )
    { myFreightAmtCents = freightAmtCents; }
    
    /**
     * Retrieve duty amount.
     * @return duty amount
     */
    public int getDutyAmtCents()
    { return myDutyAmtCents; }
    
    /**
     * Set duty amount.
     * @param dutyAmtCents duty amount in cents
     */
    public void setDutyAmtCents( int dutyAmtCents )
    { myDutyAmtCents = dutyAmtCents; }
    
    /**
     * Retrieve ZIP this order shipped from.
     * @return zip
     */
    public String getShipFromZip()
    { return myShipFromZip; }
    
    /**
     * Set zip to ship from.
     * @param shipFromZip zip
     */
    public void setShipFromZip( String shipFromZip )
    { myShipFromZip = shipFromZip; }
    
    /**
     * Retrieve tracking name.
     * @return tracking name
     */
    public String getTrackName()
    { return myTrackingName; }
    
    /**
     * Set tracking name.
     * @param trackName tracking name
     */
    public void setTrackName( String trackName )
    { myTrackingName = trackName; }

    /**
     * Retrieve tracking number.
     * @return tracking number
     */
    public String getTrackNo()
    { return myTrackingNo; }
    
    /**
     * Set tracking number.
     * @param trackNo number to set
     */
    public void setTrackNo( String trackNo )
    { myTrackingNo = trackNo; }

    /**
     * Add an item to our buy list.
     * @param item item to add
     */
    public void addPurchasedItem( PurchasedItem item )
    { myItems.add( item ); }
    
    /**
     * Return list of purchased items.
     * @return list of items
     */
    public List<PurchasedItem> getPurchasedItems()
    { return myItems; }

    /** Username. */
    private String myUser = null;
    
    /** Password. */
    private String myPassword = null;
    
    /** Transaction number. */
    private String myTranNum = null;

    /** When crediting, need this original transaction id; zero value on everything else. */
    private String myOriginalTranNum = "0";
    
    /** Total transaction cost in cents. Dollar amount * 100. */
    private int myTotalAmountCents = 0;
    
    /** How many line items to follow. */
    private int myNumberOfItems = 0;

    /** Tax amount in cents; may be 0. */
    private int myTaxAmountCents = 0;
    
    /** Customer code. */
    private String myCustomerCode = "";
    
    /** Invoice number optional. */
    private String myInvoiceNo = "";
  
    /** Freight amount. */
    private int myFreightAmtCents = 0;
    
    /** Duty amount. */
    private int myDutyAmtCents = 0;
    
    /** Ship from zip code. */
    private String myShipFromZip = "";
    
    /** Things bought. */
    private List<PurchasedItem> myItems = new ArrayList<PurchasedItem>();
    
    /** Tracking name. */
    private String myTrackingName = "";
    
    /** Tracking number. */
    private String myTrackingNo = "";

}
