/*
 * A plain data holder for one account's identity and address, carried over SOAP by the billing
 * presentment stub, which registers it as a bean under the AccountAddress type and returns it from
 * inquireServiceAddress. Account extends it without adding members, so inquireAccount and its
 * variants return these same properties. Values are set only through the setters: the bean
 * deserializer fills them from a reply, and nothing in the class checks or derives one value from
 * another.
 */
package tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerBilling;

/**
 * Serializable bean holding an account's number, site, name, address and telephone numbers. Its
 * XML elements carry the property names.
 */
public class AccountAddress implements java.io.Serializable {
    /**
     * Every field is a String with no initial value, so a property whose element is absent from a
     * reply stays null. The setters accept null and empty values unchanged.
     */
    private String accountNumber13;
    private String siteNumber;
    private String siteCode;
    private String firstName;
    private String middleInitial;
    private String lastName;
    /**
     * customerName is stored separately from firstName, middleInitial and lastName, and no code
     * here keeps the two consistent.
     */
    private String customerName;
    private String addressLine1;
    private String addressLine2;
    private String addressLine3;
    private String addressLine4;
    private String city;
    private String state;
    private String zip;
    private String homeTelephoneNumber;
    private String businessTelephoneNumber;
    private String otherTelephoneNumber;

    /**
     * The bean deserializer needs this public no-argument constructor to create an instance before
     * calling the setters.
     */
    public AccountAddress() {
    }

    /**
     * Each getter and setter pair forms one bean property. Renaming a pair renames the property,
     * and with it the element the bean serializer reads or writes.
     */
    public String getAccountNumber13() { return accountNumber13; }
    public void setAccountNumber13(String accountNumber13) { this.accountNumber13 = accountNumber13; }
    public String getSiteNumber() { return siteNumber; }
    public void setSiteNumber(String siteNumber) { this.siteNumber = siteNumber; }
    public String getSiteCode() { return siteCode; }
    public void setSiteCode(String siteCode) { this.siteCode = siteCode; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getMiddleInitial() { return middleInitial; }
    public void setMiddleInitial(String middleInitial) { this.middleInitial = middleInitial; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getCustomerName() { return customerName; }
    public void setCustomerName(String customerName) { this.customerName = customerName; }
    public String getAddressLine1() { return addressLine1; }
    public void setAddressLine1(String addressLine1) { this.addressLine1 = addressLine1; }
    public String getAddressLine2() { return addressLine2; }
    public void setAddressLine2(String addressLine2) { this.addressLine2 = addressLine2; }
    public String getAddressLine3() { return addressLine3; }
    public void setAddressLine3(String addressLine3) { this.addressLine3 = addressLine3; }
    public String getAddressLine4() { return addressLine4; }
    public void setAddressLine4(String addressLine4) { this.addressLine4 = addressLine4; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getZip() { return zip; }
    public void setZip(String zip) { this.zip = zip; }
    public String getHomeTelephoneNumber() { return homeTelephoneNumber; }
    public void setHomeTelephoneNumber(String homeTelephoneNumber) { this.homeTelephoneNumber = homeTelephoneNumber; }
    public String getBusinessTelephoneNumber() { return businessTelephoneNumber; }
    public void setBusinessTelephoneNumber(String businessTelephoneNumber) { this.businessTelephoneNumber = businessTelephoneNumber; }
    public String getOtherTelephoneNumber() { return otherTelephoneNumber; }
    public void setOtherTelephoneNumber(String otherTelephoneNumber) { this.otherTelephoneNumber = otherTelephoneNumber; }
}
