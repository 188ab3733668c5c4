/*
 * Holds one customer's profile as a serializable bean that Apache Axis maps to and from the
 * CustomerProfile XML type. The profile has thirty optional Product entries, a last-updated
 * timestamp, arrays of email and equipment records, and an account number. Axis builds instances
 * through the no-argument constructor and the setters, and uses the static type description to
 * pair each Java property with its XML element or attribute. equals and hashCode walk every
 * property, and each keeps a per-instance flag so that a nested call reaching the same profile
 * again ends at once instead of recursing.
 */
package tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile;

/**
 * Every property is a plain reference with no validation, so any of them may be null. A null means
 * the matching XML element or attribute was absent or was never set.
 */
public class CustomerProfile  implements java.io.Serializable {
	/**
	 * Each Product field holds one service entry. The type description below maps each one to an
	 * optional element of XML type Product, so after deserialization a field stays null when its
	 * element was missing from the message.
	 */
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product analogCable;
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product digitalCable;
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product expanded;
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product hsi;
	/**
	 * hsi1500, hsi3000 and hsi4000 are separate properties from hsi, each with its own element
	 * name. Nothing here ties their values to hsi or to each other.
	 */
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product hsi1500;
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product hsi3000;
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product hsi4000;
	/**
	 * telephony and the feature fields after it, through privacyManager, are stored independently.
	 * A profile can hold a feature Product while telephony is null, because nothing here checks
	 * how they depend on each other.
	 */
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product telephony;
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product callerId;
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product callWaiting;
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product voiceMail;
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product callForwarding;
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product privacyManager;
	/**
	 * The digital fields are separate from digitalCable, and equals and hashCode treat each one on
	 * its own. Their order here also sets the order of the constructor parameters.
	 */
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product digitalHispanic;
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product digitalMovies;
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product digitalSports;
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product digitalVariety;
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product digitalDiscovery;
	/**
	 * dvr, hdtv and homeNetworking are plain optional Product entries like the rest, with no link
	 * to the customerEquipment array.
	 */
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product dvr;
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product hdtv;
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product homeNetworking;
	/**
	 * The fields from this one through the last svod field follow the same rule as the others:
	 * each is independent, optional, and compared one by one in equals.
	 */
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product hbo;
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product cinemax;
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product showtime;
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product starz;
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product svodHbo;
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product svodCinemax;
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product svodStarz;
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product svodShowtime;
	/**
	 * This is the last of the 30 Product properties. Each property is listed once in the
	 * constructor, equals, hashCode and the type description, so adding a product means changing
	 * all four places and adding a getter and a setter.
	 */
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product wireless;
	/**
	 * Maps to an xsd:dateTime element. equals compares it with Calendar.equals, which checks both
	 * the instant and calendar settings such as the time zone, so two calendars for the same
	 * moment in different zones are unequal.
	 */
	private java.util.Calendar profileLastUpdated;
	/**
	 * Array of email records, serialized as a wrapper element whose children are named
	 * CustomerEmail. equals treats null and a zero-length array as unequal, while hashCode adds
	 * nothing for either.
	 */
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.CustomerEmail[] emailIds;
	/**
	 * Arrays are held by reference: the constructor, setter and getter all pass the same array
	 * object. Edits to its elements through any holder therefore change this profile and its hash.
	 */
	private tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.CustomerEquipment[] customerEquipment;
	/**
	 * Serialized as the unqualified XML attribute AccountNumber of type xsd:string rather than as
	 * a child element. It is the only property described by an AttributeDesc.
	 */
	private java.lang.String accountNumber;

	/**
	 * Leaves every property null. Axis's BeanDeserializer creates an instance with this
	 * no-argument form and then calls a setter for each element and attribute it reads.
	 */
	public CustomerProfile() {
	}

	/**
	 * Sets all 34 properties in declaration order. Because the parameter list is long and mostly
	 * of one type, swapping two Product arguments still compiles, so callers must follow the field
	 * order exactly.
	 */
	public CustomerProfile(
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product analogCable,
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product digitalCable,
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product expanded,
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product hsi,
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product hsi1500,
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product hsi3000,
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product hsi4000,
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product telephony,
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product callerId,
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product callWaiting,
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product voiceMail,
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product callForwarding,
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product privacyManager,
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product digitalHispanic,
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product digitalMovies,
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product digitalSports,
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product digitalVariety,
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product digitalDiscovery,
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product dvr,
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product hdtv,
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product homeNetworking,
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product hbo,
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product cinemax,
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product showtime,
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product starz,
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product svodHbo,
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product svodCinemax,
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product svodStarz,
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product svodShowtime,
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product wireless,
			java.util.Calendar profileLastUpdated,
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.CustomerEmail[] emailIds,
			tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.CustomerEquipment[] customerEquipment,
			java.lang.String accountNumber) {
		// Plain assignment with no null checks, no copies and no defaults. The arrays and the
		// mutable Calendar stay shared with the caller.
		this.analogCable = analogCable;
		this.digitalCable = digitalCable;
		this.expanded = expanded;
		this.hsi = hsi;
		this.hsi1500 = hsi1500;
		this.hsi3000 = hsi3000;
		this.hsi4000 = hsi4000;
		this.telephony = telephony;
		this.callerId = callerId;
		this.callWaiting = callWaiting;
		this.voiceMail = voiceMail;
		this.callForwarding = callForwarding;
		this.privacyManager = privacyManager;
		this.digitalHispanic = digitalHispanic;
		this.digitalMovies = digitalMovies;
		this.digitalSports = digitalSports;
		this.digitalVariety = digitalVariety;
		this.digitalDiscovery = digitalDiscovery;
		this.dvr = dvr;
		this.hdtv = hdtv;
		this.homeNetworking = homeNetworking;
		this.hbo = hbo;
		this.cinemax = cinemax;
		this.showtime = showtime;
		this.starz = starz;
		this.svodHbo = svodHbo;
		this.svodCinemax = svodCinemax;
		this.svodStarz = svodStarz;
		this.svodShowtime = svodShowtime;
		this.wireless = wireless;
		this.profileLastUpdated = profileLastUpdated;
		this.emailIds = emailIds;
		this.customerEquipment = customerEquipment;
		// accountNumber is assigned last, matching its last place in the parameter list, even
		// though it is the first entry registered in the type description.
		this.accountNumber = accountNumber;
	}


	/**
	 * Gets the analogCable value for this CustomerProfile.
	 * 
	 * @return analogCable
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product getAnalogCable() {
		// Returns the stored reference itself, as every getter below does. Any change made through
		// a returned object is a change to this profile.
		return analogCable;
	}


	/**
	 * Sets the analogCable value for this CustomerProfile.
	 * 
	 * @param analogCable
	 */
	public void setAnalogCable(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product analogCable) {
		// Setters accept null, which clears the property. equals then matches only profiles whose
		// value is also null, and hashCode skips the property.
		this.analogCable = analogCable;
	}


	/**
	 * Gets the digitalCable value for this CustomerProfile.
	 * 
	 * @return digitalCable
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product getDigitalCable() {
		return digitalCable;
	}


	/**
	 * Sets the digitalCable value for this CustomerProfile.
	 * 
	 * @param digitalCable
	 */
	public void setDigitalCable(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product digitalCable) {
		this.digitalCable = digitalCable;
	}


	/**
	 * Gets the expanded value for this CustomerProfile.
	 * 
	 * @return expanded
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product getExpanded() {
		return expanded;
	}


	/**
	 * Sets the expanded value for this CustomerProfile.
	 * 
	 * @param expanded
	 */
	public void setExpanded(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product expanded) {
		this.expanded = expanded;
	}


	/**
	 * Gets the hsi value for this CustomerProfile.
	 * 
	 * @return hsi
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product getHsi() {
		// Returns only the hsi property. The hsi1500, hsi3000 and hsi4000 properties have their
		// own getters and are not consulted here.
		return hsi;
	}


	/**
	 * Sets the hsi value for this CustomerProfile.
	 * 
	 * @param hsi
	 */
	public void setHsi(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product hsi) {
		this.hsi = hsi;
	}


	/**
	 * Gets the hsi1500 value for this CustomerProfile.
	 * 
	 * @return hsi1500
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product getHsi1500() {
		return hsi1500;
	}


	/**
	 * Sets the hsi1500 value for this CustomerProfile.
	 * 
	 * @param hsi1500
	 */
	public void setHsi1500(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product hsi1500) {
		this.hsi1500 = hsi1500;
	}


	/**
	 * Gets the hsi3000 value for this CustomerProfile.
	 * 
	 * @return hsi3000
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product getHsi3000() {
		return hsi3000;
	}


	/**
	 * Sets the hsi3000 value for this CustomerProfile.
	 * 
	 * @param hsi3000
	 */
	public void setHsi3000(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product hsi3000) {
		this.hsi3000 = hsi3000;
	}


	/**
	 * Gets the hsi4000 value for this CustomerProfile.
	 * 
	 * @return hsi4000
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product getHsi4000() {
		return hsi4000;
	}


	/**
	 * Sets the hsi4000 value for this CustomerProfile.
	 * 
	 * @param hsi4000
	 */
	public void setHsi4000(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product hsi4000) {
		this.hsi4000 = hsi4000;
	}


	/**
	 * Gets the telephony value for this CustomerProfile.
	 * 
	 * @return telephony
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product getTelephony() {
		return telephony;
	}


	/**
	 * Sets the telephony value for this CustomerProfile.
	 * 
	 * @param telephony
	 */
	public void setTelephony(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product telephony) {
		// Setting telephony to null does not clear the related feature properties; each of them
		// must be set separately.
		this.telephony = telephony;
	}


	/**
	 * Gets the callerId value for this CustomerProfile.
	 * 
	 * @return callerId
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product getCallerId() {
		return callerId;
	}


	/**
	 * Sets the callerId value for this CustomerProfile.
	 * 
	 * @param callerId
	 */
	public void setCallerId(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product callerId) {
		this.callerId = callerId;
	}


	/**
	 * Gets the callWaiting value for this CustomerProfile.
	 * 
	 * @return callWaiting
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product getCallWaiting() {
		return callWaiting;
	}


	/**
	 * Sets the callWaiting value for this CustomerProfile.
	 * 
	 * @param callWaiting
	 */
	public void setCallWaiting(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product callWaiting) {
		this.callWaiting = callWaiting;
	}


	/**
	 * Gets the voiceMail value for this CustomerProfile.
	 * 
	 * @return voiceMail
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product getVoiceMail() {
		return voiceMail;
	}


	/**
	 * Sets the voiceMail value for this CustomerProfile.
	 * 
	 * @param voiceMail
	 */
	public void setVoiceMail(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product voiceMail) {
		this.voiceMail = voiceMail;
	}


	/**
	 * Gets the callForwarding value for this CustomerProfile.
	 * 
	 * @return callForwarding
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product getCallForwarding() {
		return callForwarding;
	}


	/**
	 * Sets the callForwarding value for this CustomerProfile.
	 * 
	 * @param callForwarding
	 */
	public void setCallForwarding(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product callForwarding) {
		this.callForwarding = callForwarding;
	}


	/**
	 * Gets the privacyManager value for this CustomerProfile.
	 * 
	 * @return privacyManager
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product getPrivacyManager() {
		return privacyManager;
	}


	/**
	 * Sets the privacyManager value for this CustomerProfile.
	 * 
	 * @param privacyManager
	 */
	public void setPrivacyManager(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product privacyManager) {
		this.privacyManager = privacyManager;
	}


	/**
	 * Gets the digitalHispanic value for this CustomerProfile.
	 * 
	 * @return digitalHispanic
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product getDigitalHispanic() {
		return digitalHispanic;
	}


	/**
	 * Sets the digitalHispanic value for this CustomerProfile.
	 * 
	 * @param digitalHispanic
	 */
	public void setDigitalHispanic(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product digitalHispanic) {
		this.digitalHispanic = digitalHispanic;
	}


	/**
	 * Gets the digitalMovies value for this CustomerProfile.
	 * 
	 * @return digitalMovies
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product getDigitalMovies() {
		return digitalMovies;
	}


	/**
	 * Sets the digitalMovies value for this CustomerProfile.
	 * 
	 * @param digitalMovies
	 */
	public void setDigitalMovies(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product digitalMovies) {
		this.digitalMovies = digitalMovies;
	}


	/**
	 * Gets the digitalSports value for this CustomerProfile.
	 * 
	 * @return digitalSports
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product getDigitalSports() {
		return digitalSports;
	}


	/**
	 * Sets the digitalSports value for this CustomerProfile.
	 * 
	 * @param digitalSports
	 */
	public void setDigitalSports(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product digitalSports) {
		this.digitalSports = digitalSports;
	}


	/**
	 * Gets the digitalVariety value for this CustomerProfile.
	 * 
	 * @return digitalVariety
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product getDigitalVariety() {
		return digitalVariety;
	}


	/**
	 * Sets the digitalVariety value for this CustomerProfile.
	 * 
	 * @param digitalVariety
	 */
	public void setDigitalVariety(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product digitalVariety) {
		this.digitalVariety = digitalVariety;
	}


	/**
	 * Gets the digitalDiscovery value for this CustomerProfile.
	 * 
	 * @return digitalDiscovery
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product getDigitalDiscovery() {
		return digitalDiscovery;
	}


	/**
	 * Sets the digitalDiscovery value for this CustomerProfile.
	 * 
	 * @param digitalDiscovery
	 */
	public void setDigitalDiscovery(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product digitalDiscovery) {
		this.digitalDiscovery = digitalDiscovery;
	}


	/**
	 * Gets the dvr value for this CustomerProfile.
	 * 
	 * @return dvr
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product getDvr() {
		return dvr;
	}


	/**
	 * Sets the dvr value for this CustomerProfile.
	 * 
	 * @param dvr
	 */
	public void setDvr(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product dvr) {
		this.dvr = dvr;
	}


	/**
	 * Gets the hdtv value for this CustomerProfile.
	 * 
	 * @return hdtv
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product getHdtv() {
		return hdtv;
	}


	/**
	 * Sets the hdtv value for this CustomerProfile.
	 * 
	 * @param hdtv
	 */
	public void setHdtv(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product hdtv) {
		this.hdtv = hdtv;
	}


	/**
	 * Gets the homeNetworking value for this CustomerProfile.
	 * 
	 * @return homeNetworking
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product getHomeNetworking() {
		return homeNetworking;
	}


	/**
	 * Sets the homeNetworking value for this CustomerProfile.
	 * 
	 * @param homeNetworking
	 */
	public void setHomeNetworking(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product homeNetworking) {
		this.homeNetworking = homeNetworking;
	}


	/**
	 * Gets the hbo value for this CustomerProfile.
	 * 
	 * @return hbo
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product getHbo() {
		return hbo;
	}


	/**
	 * Sets the hbo value for this CustomerProfile.
	 * 
	 * @param hbo
	 */
	public void setHbo(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product hbo) {
		this.hbo = hbo;
	}


	/**
	 * Gets the cinemax value for this CustomerProfile.
	 * 
	 * @return cinemax
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product getCinemax() {
		return cinemax;
	}


	/**
	 * Sets the cinemax value for this CustomerProfile.
	 * 
	 * @param cinemax
	 */
	public void setCinemax(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product cinemax) {
		this.cinemax = cinemax;
	}


	/**
	 * Gets the showtime value for this CustomerProfile.
	 * 
	 * @return showtime
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product getShowtime() {
		return showtime;
	}


	/**
	 * Sets the showtime value for this CustomerProfile.
	 * 
	 * @param showtime
	 */
	public void setShowtime(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product showtime) {
		this.showtime = showtime;
	}


	/**
	 * Gets the starz value for this CustomerProfile.
	 * 
	 * @return starz
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product getStarz() {
		return starz;
	}


	/**
	 * Sets the starz value for this CustomerProfile.
	 * 
	 * @param starz
	 */
	public void setStarz(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product starz) {
		this.starz = starz;
	}


	/**
	 * Gets the svodHbo value for this CustomerProfile.
	 * 
	 * @return svodHbo
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product getSvodHbo() {
		return svodHbo;
	}


	/**
	 * Sets the svodHbo value for this CustomerProfile.
	 * 
	 * @param svodHbo
	 */
	public void setSvodHbo(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product svodHbo) {
		this.svodHbo = svodHbo;
	}


	/**
	 * Gets the svodCinemax value for this CustomerProfile.
	 * 
	 * @return svodCinemax
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product getSvodCinemax() {
		return svodCinemax;
	}


	/**
	 * Sets the svodCinemax value for this CustomerProfile.
	 * 
	 * @param svodCinemax
	 */
	public void setSvodCinemax(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product svodCinemax) {
		this.svodCinemax = svodCinemax;
	}


	/**
	 * Gets the svodStarz value for this CustomerProfile.
	 * 
	 * @return svodStarz
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product getSvodStarz() {
		return svodStarz;
	}


	/**
	 * Sets the svodStarz value for this CustomerProfile.
	 * 
	 * @param svodStarz
	 */
	public void setSvodStarz(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product svodStarz) {
		this.svodStarz = svodStarz;
	}


	/**
	 * Gets the svodShowtime value for this CustomerProfile.
	 * 
	 * @return svodShowtime
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product getSvodShowtime() {
		return svodShowtime;
	}


	/**
	 * Sets the svodShowtime value for this CustomerProfile.
	 * 
	 * @param svodShowtime
	 */
	public void setSvodShowtime(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product svodShowtime) {
		this.svodShowtime = svodShowtime;
	}


	/**
	 * Gets the wireless value for this CustomerProfile.
	 * 
	 * @return wireless
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product getWireless() {
		return wireless;
	}


	/**
	 * Sets the wireless value for this CustomerProfile.
	 * 
	 * @param wireless
	 */
	public void setWireless(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.Product wireless) {
		this.wireless = wireless;
	}


	/**
	 * Gets the profileLastUpdated value for this CustomerProfile.
	 * 
	 * @return profileLastUpdated
	 */
	public java.util.Calendar getProfileLastUpdated() {
		// Returns the shared Calendar. Altering it, for example with add or set, changes this
		// profile's equality and hash.
		return profileLastUpdated;
	}


	/**
	 * Sets the profileLastUpdated value for this CustomerProfile.
	 * 
	 * @param profileLastUpdated
	 */
	public void setProfileLastUpdated(java.util.Calendar profileLastUpdated) {
		// Changing this value, like calling any setter, while the profile is a key in a hash-based
		// collection changes its hash without moving its entry in that collection.
		this.profileLastUpdated = profileLastUpdated;
	}


	/**
	 * Gets the emailIds value for this CustomerProfile.
	 * 
	 * @return emailIds
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.CustomerEmail[] getEmailIds() {
		// May return null or a zero-length array, so callers that iterate over it must check for
		// null first.
		return emailIds;
	}


	/**
	 * Sets the emailIds value for this CustomerProfile.
	 * 
	 * @param emailIds
	 */
	public void setEmailIds(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.CustomerEmail[] emailIds) {
		// Stores the caller's array directly, so later writes into that array still change this
		// profile.
		this.emailIds = emailIds;
	}


	/**
	 * Gets the customerEquipment value for this CustomerProfile.
	 * 
	 * @return customerEquipment
	 */
	public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.CustomerEquipment[] getCustomerEquipment() {
		return customerEquipment;
	}


	/**
	 * Sets the customerEquipment value for this CustomerProfile.
	 * 
	 * @param customerEquipment
	 */
	public void setCustomerEquipment(tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile.CustomerEquipment[] customerEquipment) {
		// Same direct storage as the email setter. Passing an empty array gives a result that
		// equals treats as different from null.
		this.customerEquipment = customerEquipment;
	}


	/**
	 * Gets the accountNumber value for this CustomerProfile.
	 * 
	 * @return accountNumber
	 */
	public java.lang.String getAccountNumber() {
		// The only property serialized as an attribute. equals requires an equal String, compared
		// case-sensitively by String.equals.
		return accountNumber;
	}


	/**
	 * Sets the accountNumber value for this CustomerProfile.
	 * 
	 * @param accountNumber
	 */
	public void setAccountNumber(java.lang.String accountNumber) {
		this.accountNumber = accountNumber;
	}

	/**
	 * Holds the argument of the equals call currently running on this instance, or null when none
	 * is running. It lets a re-entrant call on the same thread stop instead of recursing through
	 * the property comparisons.
	 */
	private java.lang.Object __equalsCalc = null;
	/**
	 * Synchronized on this profile, so two threads comparing the same instance take turns. The
	 * in-progress marker is therefore seen only by the thread that set it.
	 */
	public synchronized boolean equals(java.lang.Object obj) {
		// instanceof is false for null, so a null argument, or any object that is not a
		// CustomerProfile or a subclass of it, returns false here before the cast.
		if (!(obj instanceof CustomerProfile)) return false;
		// The cast runs only after instanceof succeeded, so it cannot fail. The other profile is
		// then read through its getters, while this side is read from the fields directly.
		CustomerProfile other = (CustomerProfile) obj;
		if (obj == null) return false;
		// Comparing a profile with itself returns true without touching the marker or any
		// property.
		if (this == obj) return true;
		// A non-null marker means this call was re-entered from inside an outer comparison on the
		// same thread, for example through a property's own equals leading back to this profile.
		// The answer is then true only if obj is the very object the outer call is comparing,
		// which ends the cycle without comparing again.
		if (__equalsCalc != null) {
			return (__equalsCalc == obj);
		}
		// Set before the property checks, so any re-entry caught by the test above sees it. It is
		// cleared again after the checks.
		__equalsCalc = obj;
		boolean _equals;
		// Starts from true and ANDs one clause per property in declaration order; && stops at the
		// first mismatch. A clause passes when both values are null, or when this side is non-null
		// and its equals, or Arrays.equals for the two arrays, accepts the other side. A null here
		// against a non-null value there fails. Example: two profiles that differ only in
		// accountNumber, "A1" against "A2", pass the 33 earlier clauses and fail the last one,
		// giving false.
		_equals = true && 
				((this.analogCable==null && other.getAnalogCable()==null) || 
						(this.analogCable!=null &&
						this.analogCable.equals(other.getAnalogCable()))) &&
						((this.digitalCable==null && other.getDigitalCable()==null) || 
								(this.digitalCable!=null &&
								this.digitalCable.equals(other.getDigitalCable()))) &&
								((this.expanded==null && other.getExpanded()==null) || 
										(this.expanded!=null &&
										this.expanded.equals(other.getExpanded()))) &&
										((this.hsi==null && other.getHsi()==null) || 
												(this.hsi!=null &&
												this.hsi.equals(other.getHsi()))) &&
												((this.hsi1500==null && other.getHsi1500()==null) || 
														(this.hsi1500!=null &&
														this.hsi1500.equals(other.getHsi1500()))) &&
														((this.hsi3000==null && other.getHsi3000()==null) || 
																(this.hsi3000!=null &&
																this.hsi3000.equals(other.getHsi3000()))) &&
																((this.hsi4000==null && other.getHsi4000()==null) || 
																		(this.hsi4000!=null &&
																		this.hsi4000.equals(other.getHsi4000()))) &&
																		((this.telephony==null && other.getTelephony()==null) || 
																				(this.telephony!=null &&
																				this.telephony.equals(other.getTelephony()))) &&
																				((this.callerId==null && other.getCallerId()==null) || 
																						(this.callerId!=null &&
																						this.callerId.equals(other.getCallerId()))) &&
																						((this.callWaiting==null && other.getCallWaiting()==null) || 
																								(this.callWaiting!=null &&
																								this.callWaiting.equals(other.getCallWaiting()))) &&
																								((this.voiceMail==null && other.getVoiceMail()==null) || 
																										(this.voiceMail!=null &&
																										this.voiceMail.equals(other.getVoiceMail()))) &&
																										((this.callForwarding==null && other.getCallForwarding()==null) || 
																												(this.callForwarding!=null &&
																												this.callForwarding.equals(other.getCallForwarding()))) &&
																												((this.privacyManager==null && other.getPrivacyManager()==null) || 
																														(this.privacyManager!=null &&
																														this.privacyManager.equals(other.getPrivacyManager()))) &&
																														((this.digitalHispanic==null && other.getDigitalHispanic()==null) || 
																																(this.digitalHispanic!=null &&
																																this.digitalHispanic.equals(other.getDigitalHispanic()))) &&
																																((this.digitalMovies==null && other.getDigitalMovies()==null) || 
																																		(this.digitalMovies!=null &&
																																		this.digitalMovies.equals(other.getDigitalMovies()))) &&
																																		((this.digitalSports==null && other.getDigitalSports()==null) || 
																																				(this.digitalSports!=null &&
																																				this.digitalSports.equals(other.getDigitalSports()))) &&
																																				((this.digitalVariety==null && other.getDigitalVariety()==null) || 
																																						(this.digitalVariety!=null &&
																																						this.digitalVariety.equals(other.getDigitalVariety()))) &&
																																						((this.digitalDiscovery==null && other.getDigitalDiscovery()==null) || 
																																								(this.digitalDiscovery!=null &&
																																								this.digitalDiscovery.equals(other.getDigitalDiscovery()))) &&
																																								((this.dvr==null && other.getDvr()==null) || 
																																										(this.dvr!=null &&
																																										this.dvr.equals(other.getDvr()))) &&
																																										((this.hdtv==null && other.getHdtv()==null) || 
																																												(this.hdtv!=null &&
																																												this.hdtv.equals(other.getHdtv()))) &&
																																												((this.homeNetworking==null && other.getHomeNetworking()==null) || 
																																														(this.homeNetworking!=null &&
																																														this.homeNetworking.equals(other.getHomeNetworking()))) &&
																																														((this.hbo==null && other.getHbo()==null) || 
																																																(this.hbo!=null &&
																																																this.hbo.equals(other.getHbo()))) &&
																																																((this.cinemax==null && other.getCinemax()==null) || 
																																																		(this.cinemax!=null &&
																																																		this.cinemax.equals(other.getCinemax()))) &&
																																																		((this.showtime==null && other.getShowtime()==null) || 
																																																				(this.showtime!=null &&
																																																				this.showtime.equals(other.getShowtime()))) &&
																																																				((this.starz==null && other.getStarz()==null) || 
																																																						(this.starz!=null &&
																																																						this.starz.equals(other.getStarz()))) &&
																																																						((this.svodHbo==null && other.getSvodHbo()==null) || 
																																																								(this.svodHbo!=null &&
																																																								this.svodHbo.equals(other.getSvodHbo()))) &&
																																																								((this.svodCinemax==null && other.getSvodCinemax()==null) || 
																																																										(this.svodCinemax!=null &&
																																																										this.svodCinemax.equals(other.getSvodCinemax()))) &&
																																																										((this.svodStarz==null && other.getSvodStarz()==null) || 
																																																												(this.svodStarz!=null &&
																																																												this.svodStarz.equals(other.getSvodStarz()))) &&
																																																												((this.svodShowtime==null && other.getSvodShowtime()==null) || 
																																																														(this.svodShowtime!=null &&
																																																														this.svodShowtime.equals(other.getSvodShowtime()))) &&
																																																														((this.wireless==null && other.getWireless()==null) || 
																																																																(this.wireless!=null &&
																																																																this.wireless.equals(other.getWireless()))) &&
																																																																((this.profileLastUpdated==null && other.getProfileLastUpdated()==null) || 
																																																																		(this.profileLastUpdated!=null &&
																																																																		this.profileLastUpdated.equals(other.getProfileLastUpdated()))) &&
																																																																		((this.emailIds==null && other.getEmailIds()==null) || 
																																																																				(this.emailIds!=null &&
																																																																				java.util.Arrays.equals(this.emailIds, other.getEmailIds()))) &&
																																																																				((this.customerEquipment==null && other.getCustomerEquipment()==null) || 
																																																																						(this.customerEquipment!=null &&
																																																																						java.util.Arrays.equals(this.customerEquipment, other.getCustomerEquipment()))) &&
																																																																						((this.accountNumber==null && other.getAccountNumber()==null) || 
																																																																								(this.accountNumber!=null &&
																																																																								this.accountNumber.equals(other.getAccountNumber())));
		// Clears the marker so the next comparison starts fresh. If any property's equals throws,
		// this line is skipped and the marker keeps the old argument. From then on, every call on
		// this profile other than with itself answers by comparing obj with that stored object.
		__equalsCalc = null;
		return _equals;
	}

	/**
	 * True while hashCode is running on this instance. A re-entrant call on the same thread sees
	 * it and returns 0 instead of recursing.
	 */
	private boolean __hashCodeCalc = false;
	/**
	 * Synchronized like equals, so the flag belongs to one thread at a time. The hash is 1 plus
	 * the sum of the hash codes of every non-null property. Array properties add each element's
	 * hash rather than the array's own identity hash, so arrays with the same contents contribute
	 * the same amount.
	 */
	public synchronized int hashCode() {
		// A nested hashCode call that reaches this profile again adds 0 to the outer sum, so the
		// outer result stays finite.
		if (__hashCodeCalc) {
			return 0;
		}
		__hashCodeCalc = true;
		// Starting at 1 makes a profile with every property null hash to 1. Example: with only
		// accountNumber set to "A", the result is 1 + 65 = 66, because "A".hashCode() is 65.
		int _hashCode = 1;
		// Each null property is skipped and so adds 0. This matches equals, where two nulls count
		// as equal.
		if (getAnalogCable() != null) {
			_hashCode += getAnalogCable().hashCode();
		}
		if (getDigitalCable() != null) {
			_hashCode += getDigitalCable().hashCode();
		}
		if (getExpanded() != null) {
			_hashCode += getExpanded().hashCode();
		}
		if (getHsi() != null) {
			_hashCode += getHsi().hashCode();
		}
		if (getHsi1500() != null) {
			_hashCode += getHsi1500().hashCode();
		}
		if (getHsi3000() != null) {
			_hashCode += getHsi3000().hashCode();
		}
		if (getHsi4000() != null) {
			_hashCode += getHsi4000().hashCode();
		}
		if (getTelephony() != null) {
			_hashCode += getTelephony().hashCode();
		}
		if (getCallerId() != null) {
			_hashCode += getCallerId().hashCode();
		}
		if (getCallWaiting() != null) {
			_hashCode += getCallWaiting().hashCode();
		}
		if (getVoiceMail() != null) {
			_hashCode += getVoiceMail().hashCode();
		}
		if (getCallForwarding() != null) {
			_hashCode += getCallForwarding().hashCode();
		}
		if (getPrivacyManager() != null) {
			_hashCode += getPrivacyManager().hashCode();
		}
		if (getDigitalHispanic() != null) {
			_hashCode += getDigitalHispanic().hashCode();
		}
		if (getDigitalMovies() != null) {
			_hashCode += getDigitalMovies().hashCode();
		}
		if (getDigitalSports() != null) {
			_hashCode += getDigitalSports().hashCode();
		}
		if (getDigitalVariety() != null) {
			_hashCode += getDigitalVariety().hashCode();
		}
		if (getDigitalDiscovery() != null) {
			_hashCode += getDigitalDiscovery().hashCode();
		}
		if (getDvr() != null) {
			_hashCode += getDvr().hashCode();
		}
		if (getHdtv() != null) {
			_hashCode += getHdtv().hashCode();
		}
		if (getHomeNetworking() != null) {
			_hashCode += getHomeNetworking().hashCode();
		}
		if (getHbo() != null) {
			_hashCode += getHbo().hashCode();
		}
		if (getCinemax() != null) {
			_hashCode += getCinemax().hashCode();
		}
		if (getShowtime() != null) {
			_hashCode += getShowtime().hashCode();
		}
		if (getStarz() != null) {
			_hashCode += getStarz().hashCode();
		}
		if (getSvodHbo() != null) {
			_hashCode += getSvodHbo().hashCode();
		}
		if (getSvodCinemax() != null) {
			_hashCode += getSvodCinemax().hashCode();
		}
		if (getSvodStarz() != null) {
			_hashCode += getSvodStarz().hashCode();
		}
		if (getSvodShowtime() != null) {
			_hashCode += getSvodShowtime().hashCode();
		}
		if (getWireless() != null) {
			_hashCode += getWireless().hashCode();
		}
		// Uses Calendar's own hashCode, paired with the Calendar.equals call used in equals.
		if (getProfileLastUpdated() != null) {
			_hashCode += getProfileLastUpdated().hashCode();
		}
		// Walks the array reflectively and sums the element hashes. A zero-length array adds
		// nothing, so null and empty arrays hash the same even though equals tells them apart,
		// which a hash is allowed to do.
		if (getEmailIds() != null) {
			for (int i=0;
			i<java.lang.reflect.Array.getLength(getEmailIds());
			i++) {
				// Array.get returns each element as an Object; it is the same element the array
				// holds.
				java.lang.Object obj = java.lang.reflect.Array.get(getEmailIds(), i);
				// Null elements are skipped and nested arrays are ignored, so for these typed
				// arrays every non-null element contributes. Example: elements with hashes 10 and
				// 20 plus one null add 30.
				if (obj != null &&
						!obj.getClass().isArray()) {
					// int addition wraps on overflow, so a large sum still yields a valid hash
					// value.
					_hashCode += obj.hashCode();
				}
			}
		}
		// Same element-summing loop for the equipment array. Because addition ignores order, the
		// arrays [a, b] and [b, a] hash alike, although Arrays.equals in equals finds them
		// different.
		if (getCustomerEquipment() != null) {
			for (int i=0;
			i<java.lang.reflect.Array.getLength(getCustomerEquipment());
			i++) {
				java.lang.Object obj = java.lang.reflect.Array.get(getCustomerEquipment(), i);
				if (obj != null &&
						!obj.getClass().isArray()) {
					_hashCode += obj.hashCode();
				}
			}
		}
		if (getAccountNumber() != null) {
			// accountNumber is added last. String.hashCode depends only on the content, so equal
			// account strings add equal amounts.
			_hashCode += getAccountNumber().hashCode();
		}
		// Resets the flag for the next call. If any property's or element's hashCode throws, this
		// reset is skipped and every later call on this profile returns 0 from the early exit.
		__hashCodeCalc = false;
		// For equal profiles the result is equal, as long as the property and element classes keep
		// their own equals and hashCode consistent, because every term comes from a property that
		// equals also compares.
		return _hashCode;
	}

	// Type metadata
	private static org.apache.axis.description.TypeDesc typeDesc =
			new org.apache.axis.description.TypeDesc(CustomerProfile.class, true);

	static {
		// Runs once when the class loads and fills the static TypeDesc shared by getTypeDesc and
		// by every serializer and deserializer made below. This line names the XML complex type
		// CustomerProfile in the service's namespace.
		typeDesc.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "CustomerProfile"));
		// accountNumber is registered with an AttributeDesc, so Axis reads and writes it as an
		// attribute on the CustomerProfile element, not as a child element.
		org.apache.axis.description.AttributeDesc attrField = new org.apache.axis.description.AttributeDesc();
		// The field name must match the bean property behind getAccountNumber and
		// setAccountNumber. The same holds for every setFieldName call below: renaming a property
		// without updating its string here breaks the mapping for that value.
		attrField.setFieldName("accountNumber");
		// An empty namespace URI leaves the attribute unqualified, written as a bare AccountNumber
		// attribute.
		attrField.setXmlName(new javax.xml.namespace.QName("", "AccountNumber"));
		attrField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
		typeDesc.addFieldDesc(attrField);
		// Each element entry sets the Java property name, the qualified element name, the XML
		// type, minOccurs and nillable, and then registers itself with the TypeDesc.
		org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("analogCable");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "AnalogCable"));
		// All 30 product elements share the XML type Product, so one type mapping for Product
		// covers every one of them.
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Product"));
		// minOccurs 0 marks the element as optional. A message without it is accepted, and the
		// property keeps the null left by the no-argument constructor.
		elemField.setMinOccurs(0);
		// Not nillable: the schema does not declare an explicit nil as allowed, so the element is
		// expected either present with content or absent.
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		// A new ElementDesc is created for every field because addFieldDesc keeps the object it
		// receives. Reusing one object would leave every registered entry with the last field's
		// settings.
		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("digitalCable");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "DigitalCable"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Product"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("expanded");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Expanded"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Product"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("hsi");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Hsi"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Product"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new org.apache.axis.description.ElementDesc();
		// The element name is the property name with its first letter capitalized, as hsi1500
		// becomes Hsi1500. Every element here follows this pattern.
		elemField.setFieldName("hsi1500");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Hsi1500"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Product"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("hsi3000");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Hsi3000"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Product"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("hsi4000");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Hsi4000"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Product"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new org.apache.axis.description.ElementDesc();
		// The telephony element and the feature elements after it are each optional, so a message
		// may carry features without a Telephony element and still deserialize.
		elemField.setFieldName("telephony");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Telephony"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Product"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("callerId");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "CallerId"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Product"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("callWaiting");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "CallWaiting"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Product"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("voiceMail");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "VoiceMail"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Product"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("callForwarding");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "CallForwarding"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Product"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("privacyManager");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "PrivacyManager"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Product"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("digitalHispanic");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "DigitalHispanic"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Product"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("digitalMovies");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "DigitalMovies"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Product"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("digitalSports");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "DigitalSports"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Product"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("digitalVariety");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "DigitalVariety"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Product"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("digitalDiscovery");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "DigitalDiscovery"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Product"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("dvr");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Dvr"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Product"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("hdtv");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Hdtv"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Product"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("homeNetworking");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "HomeNetworking"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Product"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("hbo");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Hbo"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Product"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("cinemax");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Cinemax"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Product"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("showtime");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Showtime"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Product"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("starz");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Starz"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Product"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("svodHbo");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "SvodHbo"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Product"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("svodCinemax");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "SvodCinemax"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Product"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("svodStarz");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "SvodStarz"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Product"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("svodShowtime");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "SvodShowtime"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Product"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		// The last Product element. A new product property needs an entry like this one, along
		// with the matching constructor, equals and hashCode changes.
		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("wireless");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Wireless"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "Product"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new org.apache.axis.description.ElementDesc();
		// profileLastUpdated maps to xsd:dateTime, which Axis converts to and from
		// java.util.Calendar.
		elemField.setFieldName("profileLastUpdated");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "ProfileLastUpdated"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "dateTime"));
		// Unlike the Product elements, this entry has no setMinOccurs(0) call, so it keeps the
		// ElementDesc default occurrence instead of being marked optional.
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new org.apache.axis.description.ElementDesc();
		// emailIds is an array property. The EmailIds element carries the array, and the item
		// QName below names each of its entries.
		elemField.setFieldName("emailIds");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "EmailIds"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "CustomerEmail"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		// The item QName makes Axis treat EmailIds as a wrapper element whose repeated
		// CustomerEmail children become the elements of the array.
		elemField.setItemQName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "CustomerEmail"));
		typeDesc.addFieldDesc(elemField);
		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("customerEquipment");
		elemField.setXmlName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "CustomerEquipment"));
		elemField.setXmlType(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "CustomerEquipment"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		// Same wrapper pattern for the equipment array: a CustomerEquipment element holding
		// CustomerEquipment items, with the wrapper name, item name and item type all equal to
		// CustomerEquipment.
		elemField.setItemQName(new javax.xml.namespace.QName("http://webservices.provider.example/CustomerProfile", "CustomerEquipment"));
		typeDesc.addFieldDesc(elemField);
	}

	/**
	 * Return type metadata object
	 */
	public static org.apache.axis.description.TypeDesc getTypeDesc() {
		// Returns the shared static metadata that Axis reads to learn the element and attribute
		// mapping. Any change made to the returned object affects every later serialization of
		// this class.
		return typeDesc;
	}

	/**
	 * Get Custom Serializer
	 */
	public static org.apache.axis.encoding.Serializer getSerializer(
			java.lang.String mechType, 
			java.lang.Class _javaType,  
			javax.xml.namespace.QName _xmlType) {
		// Creates a new BeanSerializer on each call, bound to the shared typeDesc. mechType is
		// ignored, so the same kind of bean serializer is returned for every mechanism.
		return 
				new  org.apache.axis.encoding.ser.BeanSerializer(
						_javaType, _xmlType, typeDesc);
	}

	/**
	 * Get Custom Deserializer
	 */
	public static org.apache.axis.encoding.Deserializer getDeserializer(
			java.lang.String mechType, 
			java.lang.Class _javaType,  
			javax.xml.namespace.QName _xmlType) {
		// Mirrors getSerializer: each call makes a new BeanDeserializer with the same typeDesc. It
		// creates the profile through the no-argument constructor and fills it through the setters
		// as it reads the elements and the attribute.
		return 
				new  org.apache.axis.encoding.ser.BeanDeserializer(
						_javaType, _xmlType, typeDesc);
	}

}
