/*
 * Computes a price after score deduction in BigDecimal. The constructor fixes the rate and the
 * minimum at two decimals, and calculate subtracts and rounds half up.
 */
package com.elvolio.wujiesq.v2.util;

import android.content.Context;
import android.text.TextUtils;

import com.elvolio.wujiesq.pojo.Score;

import java.math.BigDecimal;

/**
 * 报名应付金额：票价减去积分抵扣（score.rate 积分抵 1 元，没有时为 100），最少付 minimum
 */
public class PriceCalculator {

    private final BigDecimal price;
    private final BigDecimal minimum;
    private final BigDecimal rate;

    public PriceCalculator(Context context, Score score, BigDecimal price, BigDecimal minimum) {
        this.price = price;
        this.minimum = minimum.setScale(2, BigDecimal.ROUND_HALF_UP);
        String r = score == null ? null : score.getRate();
        BigDecimal parsed;
        try {
            parsed = TextUtils.isEmpty(r) ? null : new BigDecimal(r);
        } catch (NumberFormatException e) {
            parsed = null;
        }
        // A missing, unparseable, zero or negative rate falls back to 100. This also keeps the
        // division in calculate from dividing by zero.
        this.rate = parsed == null || parsed.signum() <= 0 ? new BigDecimal(100) : parsed;
    }

    public BigDecimal calculate(boolean useScore, BigDecimal usedScore) {
        BigDecimal amount = price;
        if (useScore && usedScore != null) {
            // For example, with price 50, 250 points and rate 100, 250 / 100 = 2.50 gives 47.50. A
            // result under minimum returns minimum.
            amount = amount.subtract(usedScore.divide(rate, 2, BigDecimal.ROUND_HALF_UP));
        }
        amount = amount.setScale(2, BigDecimal.ROUND_HALF_UP);
        return amount.compareTo(minimum) < 0 ? minimum : amount;
    }
}
