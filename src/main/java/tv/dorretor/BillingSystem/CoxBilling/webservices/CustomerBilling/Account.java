package tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerBilling;

/**
 * An account as the inquiry operations return it: its address data.
 */
public class Account extends AccountAddress {
    public Account() {
    }
}
