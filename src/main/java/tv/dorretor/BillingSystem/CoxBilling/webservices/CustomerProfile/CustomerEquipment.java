package tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile;

/**
 * Serializable bean for one piece of a customer's equipment.
 */
public class CustomerEquipment implements java.io.Serializable {
	public CustomerEquipment() {
	}
}
