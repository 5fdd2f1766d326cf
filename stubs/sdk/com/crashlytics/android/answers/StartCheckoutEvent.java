// Stand-in for Fabric Answers (not served here): the predefined start-checkout event.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

public class StartCheckoutEvent extends AnswersEvent<StartCheckoutEvent> {
    /**
     * The total is stored as the BigDecimal given. The real SDK stores it converted to micros as a
     * long.
     */
    public StartCheckoutEvent putTotalPrice(BigDecimal totalPrice) {
        return putAttribute("totalPrice", totalPrice);
    }

    public StartCheckoutEvent putCurrency(Currency currency) {
        return putAttribute("currency", currency == null ? null : currency.getCurrencyCode());
    }

    public StartCheckoutEvent putItemCount(int itemCount) {
        return putAttribute("itemCount", itemCount);
    }

    @Override
    public String standInName() {
        return "startCheckout";
    }
}
