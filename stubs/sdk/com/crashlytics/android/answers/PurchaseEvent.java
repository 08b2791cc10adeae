package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

/** Stand-in for an Answers purchase event (not served): attributes "currency", "itemName", "itemType", "success", "itemPrice". */
public class PurchaseEvent extends AnswersEvent {
	public PurchaseEvent putCurrency(Currency currency) {
		attributes.put("currency", currency);
		return this;
	}

	public PurchaseEvent putItemName(String name) {
		attributes.put("itemName", name);
		return this;
	}

	public PurchaseEvent putItemType(String type) {
		attributes.put("itemType", type);
		return this;
	}

	public PurchaseEvent putSuccess(boolean success) {
		attributes.put("success", success);
		return this;
	}

	/**
	 * Keeps the BigDecimal as it is; Answers stores the price as a long in micros.
	 */
	public PurchaseEvent putItemPrice(BigDecimal price) {
		attributes.put("itemPrice", price);
		return this;
	}
}
