package com.norvimex.vtolClientLib.entities;

/**
 * What a pinpad read from a card or a keyed customer number: track 1, track 2, the keyed number
 * (track 5), and the PAN and cardholder name taken from the tracks.
 */
public class CardDataHolder {

	private String pan;
	private String cardHolderName;
	private String track1;
	private String track2;
	private String track5;

	public String getPan() {
		return pan;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public String getCardHolderName() {
		return cardHolderName;
	}

	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	public String getTrack1() {
		return track1;
	}

	public void setTrack1(String track1) {
		this.track1 = track1;
	}

	public String getTrack2() {
		return track2;
	}

	public void setTrack2(String track2) {
		this.track2 = track2;
	}

	/** A number keyed on the pinpad instead of a card. */
	public String getTrack5() {
		return track5;
	}

	public void setTrack5(String track5) {
		this.track5 = track5;
	}

	@Override
	public String toString() {
		return "CardDataHolder [pan=" + pan + ", cardHolderName=" + cardHolderName + ", track1=" + track1
				+ ", track2=" + track2 + ", track5=" + track5 + "]";
	}
}
