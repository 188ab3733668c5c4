package tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile;

/**
 * Serializable bean for one product slot of a customer profile.
 */
public class Product implements java.io.Serializable {
	public Product() {
	}
}
