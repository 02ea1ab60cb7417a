/*
 * Holds one dispensed fill: its product, liters and amount, plus optional swiped card data.
 * FuelPumpController fills in the product and totals; the payment screens attach card data, and
 * the hasCardData flag tells them whether a swipe is still needed.
 */
package com.norvimex.vtolClientLib.test.pocYpf;

import com.norvimex.vtolClientLib.entities.CardDataHolder;

public class Fueling {
    private Product product;
	private double totalQty = 0;
	private double totalAmount = 0;
    private boolean hasCardData;
    private CardDataHolder cardDataHolder;


    public boolean isHasCardData() {
        return hasCardData;
    }

    public void setHasCardData(boolean hasCardData) {
        this.hasCardData = hasCardData;
    }

    /**
     * This overload stores the holder and also sets the flag, so even a null holder counts as
     * having card data.
     */
    public void setHasCardData(CardDataHolder cardDataHolder) {
        this.cardDataHolder = cardDataHolder;
        this.hasCardData = true;
    }

	public CardDataHolder getCardDataHolder() {
		return cardDataHolder;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public double getTotalQty() {
		return totalQty;
	}
	public void setTotalQty(double totalQty) {
		this.totalQty = totalQty;
	}
	public double getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}
	
}
