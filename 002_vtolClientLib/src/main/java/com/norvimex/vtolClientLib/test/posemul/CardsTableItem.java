/*
 * Mutable holder for one row of card data: cardContextId, panFirstDigit, panLastDigit, inputMode,
 * card, trxType, otherPrinteable, an exception-bin flag, a row number and a map of further named
 * values, each read and written through a plain getter and setter pair.
 */
package com.norvimex.vtolClientLib.test.posemul;

import java.util.HashMap;
import java.util.Map;

public class CardsTableItem {
	
	/**
	 * Defaults to false, and rowNumber defaults to 0, until the matching setter is called.
	 */
	private boolean isExceptionBin;
	private String cardContextId;
	private String panFirstDigit;
	private String panLastDigit;
	private String inputMode;
	private String card;
	private int rowNumber;
    /**
     * Starts as an empty HashMap, so getOtherData returns a usable map until setOtherData is given
     * null; the getter hands out this same map, so a caller adding entries changes this item.
     */
    private Map<String,Object> otherData = new HashMap<String, Object>();
    private String trxType;
    private String otherPrinteable;
    
    
	public boolean isExceptionBin() {
		return isExceptionBin;
	}
	public void setExceptionBin(boolean isExceptionBin) {
		this.isExceptionBin = isExceptionBin;
	}
	public String getCardContextId() {
		return cardContextId;
	}
	public void setCardContextId(String cardContextId) {
		this.cardContextId = cardContextId;
	}
	public String getPanFirstDigit() {
		return panFirstDigit;
	}
	public void setPanFirstDigit(String panFirstDigit) {
		this.panFirstDigit = panFirstDigit;
	}
	public String getPanLastDigit() {
		return panLastDigit;
	}
	public void setPanLastDigit(String panLastDigit) {
		this.panLastDigit = panLastDigit;
	}
	public String getInputMode() {
		return inputMode;
	}
	public void setInputMode(String inputMode) {
		this.inputMode = inputMode;
	}
	public String getCard() {
		return card;
	}
	public void setCard(String card) {
		this.card = card;
	}
	public int getRowNumber() {
		return rowNumber;
	}
	public void setRowNumber(int rowNumber) {
		this.rowNumber = rowNumber;
	}
	public Map<String, Object> getOtherData() {
		return otherData;
	}
	/**
	 * Stores the given map itself rather than its entries, so later changes the caller makes to
	 * that map show through this item.
	 */
	public void setOtherData(Map<String, Object> otherData) {
		this.otherData = otherData;
	}
	public String getTrxType() {
		return trxType;
	}
	public void setTrxType(String trxType) {
		this.trxType = trxType;
	}
	public String getOtherPrinteable() {
		return otherPrinteable;
	}
	public void setOtherPrinteable(String otherPrinteable) {
		this.otherPrinteable = otherPrinteable;
	}
}
