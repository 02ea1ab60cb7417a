/*
 * These are String.format templates for XML messages. Each one starts with five header arguments
 * in this order: companyId, store, terminal and date-time as %s, then messageId as %d.
 */
package com.norvimex.vtolClientLib.test.pocExxon;

public class PromoMsgTemplates {
	public static final String fmtInitItem = 
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" +
				"<message companyId=\"%s\" store=\"%s\" terminal=\"%s\" date-time=\"%s\" init-tck=\"true\" messageId=\"%d\" void-trx=\"false\" response=\"true\" status=\"xxxx\" evaluate=\"true\" offline=\"false\"/>\r\n";

	/**
	 * After the five header arguments this template takes item code, unitprice, xprice and
	 * magnitude, then the loyalty card type and id, which is eleven arguments in all.
	 */
	public static final String fmtAddItem = 
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" +
			"<message companyId=\"%s\" store=\"%s\" terminal=\"%s\" date-time=\"%s\" init-tck=\"false\" messageId=\"%d\" void-trx=\"false\" response=\"true\" status=\"ITEMENT\" evaluate=\"true\" offline=\"false\" suggest=\"true\">\r\n" +
			"<item-add seq=\"3\" code=\"%s\" unitprice=\"%s\" xprice=\"%s\" qty=\"1\" level2=\"GO50\" level1=\"COMB\" magnitude=\"%s\" discountable=\"true\" unitCostPrice=\"0.0000\" supplier=\"3054668997\"/>\r\n" +
			"<loyaltycard-add seq=\"5\" type=\"%s\" id=\"%s\" contract=\"\" />\r\n" +
			"</message>\r\n";
	
	/**
	 * Unlike the two templates above, this one and msgCustomerByCard have no XML declaration. The
	 * last %s is placed raw inside the element, so it must be well-formed attribute text or empty.
	 * No value is escaped.
	 */
	public static final String msgCustomerById = 
			"<message companyId=\"%s\" store=\"%s\" terminal=\"%s\" date-time=\"%s\" init-tck=\"true\" messageId=\"%d\" void-trx=\"false\" response=\"true\" status=\"loyaltyvalidation\" evaluate=\"true\" suggest=\"false\">\r\n" +
			"<customer-add seq=\"1\" id=\"%s\" %s />\r\n" +
			"</message>\r\n";

	public static final String msgCustomerByCard = 
			"<message companyId=\"%s\" store=\"%s\" terminal=\"%s\" date-time=\"%s\" init-tck=\"true\" messageId=\"%d\" void-trx=\"false\" response=\"true\" status=\"loyaltyvalidation\" evaluate=\"true\" suggest=\"false\">\r\n" +
			"<loyaltycard-add seq=\"1\" id=\"%s\" %s />\r\n" +
			"</message>\r\n";
	
}
