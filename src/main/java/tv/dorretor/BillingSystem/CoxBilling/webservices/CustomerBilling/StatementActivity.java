package tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerBilling;

/**
 * An account's statement activity, returned by inquireStatementActivity.
 */
public class StatementActivity implements java.io.Serializable {
}
