package tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile;

/**
 * Serializable bean for one of a customer's e-mail addresses and whether it is the primary one.
 */
public class CustomerEmail implements java.io.Serializable {
	private java.lang.String address;
	private boolean isPrimary;

	public CustomerEmail() {
	}

	public java.lang.String getAddress() {
		return address;
	}

	public void setAddress(java.lang.String address) {
		this.address = address;
	}

	public boolean isIsPrimary() {
		return isPrimary;
	}

	public void setIsPrimary(boolean isPrimary) {
		this.isPrimary = isPrimary;
	}
}
