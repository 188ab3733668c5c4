/*
 * Describes one purchased line item as plain fields. The line number starts at -1, the quantity
 * and amount start at 0, and the strings start as "". Setters store their values without checks,
 * so negative quantities or amounts are accepted.
 */
package tv.dorretor.creditcard;

public class PurchasedItem {

	private int myLineItemNo = -1;
	private int myQuantity = 0;
	private String myDescription = "";
	/**
	 * The amount is stored in whole cents as an int, matching the cent amounts used by the card
	 * service.
	 */
	private int myAmountCents = 0;
	private String myUnitOfMeasure = "";
	private String myPartNo = "";
	private String myCommodityCode = "";

	private static final String NO_VALUE = "";

	/******************* Bunch o' getters & setters ********************************************/

	public int getQuantity() {
		return myQuantity;
	}

	public String getDescription() {
		return myDescription;
	}

	public int getAmountCents() {
		return myAmountCents;
	}

	public String getUnitOfMeasure() {
		return myUnitOfMeasure;
	}

	public String getPartNo() {
		return myPartNo;
	}

	public String getCommodityCode() {
		return myCommodityCode;
	}

	public int getLineItemNo() {
		return myLineItemNo;
	}

	public void setLineItemNo(int lineItemNo) {
		myLineItemNo = lineItemNo;
	}

	public void setQuantity(int quantity) {
		myQuantity = quantity;
	}

	public void setDescription(String description) {
		myDescription = description;
	}

	public void setAmountCents(int amountCents) {
		myAmountCents = amountCents;
	}

	public void setUnitOfMeasure(String unitOfMeasure) {
		myUnitOfMeasure = unitOfMeasure;
	}

	public void setPartNo(String partNo) {
		myPartNo = partNo;
	}

	public void setCommodityCode(String commodityCode) {
		myCommodityCode = commodityCode;
	}
}
