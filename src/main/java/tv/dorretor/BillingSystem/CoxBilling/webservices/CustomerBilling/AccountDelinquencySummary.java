package tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerBilling;

/**
 * An account's delinquency summary, returned by inquireCustomerDelinquency.
 */
public class AccountDelinquencySummary implements java.io.Serializable {
}
