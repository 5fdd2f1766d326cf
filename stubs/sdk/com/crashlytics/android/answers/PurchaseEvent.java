// Stand-in for Fabric Answers (not served here): the predefined purchase event.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

public class PurchaseEvent extends AnswersEvent<PurchaseEvent> {
    /**
     * The price is stored as the BigDecimal given. The real SDK stores it converted to micros as a
     * long.
     */
    public PurchaseEvent putItemPrice(BigDecimal itemPrice) {
        return putAttribute("itemPrice", itemPrice);
    }

    public PurchaseEvent putCurrency(Currency currency) {
        return putAttribute("currency", currency == null ? null : currency.getCurrencyCode());
    }

    public PurchaseEvent putItemName(String itemName) {
        return putAttribute("itemName", itemName);
    }

    public PurchaseEvent putItemType(String itemType) {
        return putAttribute("itemType", itemType);
    }

    public PurchaseEvent putSuccess(boolean success) {
        return putAttribute("success", success);
    }

    @Override
    public String standInName() {
        return "purchase";
    }
}
