/*
 * Holds a customer number and points text; procCardData can fill the number from card tracks, and
 * isCard records whether the number came from track 2 or track 1.
 */
package com.norvimex.vtolClientLib.test.pocExxon;

import com.norvimex.vtolClientLib.entities.CardDataHolder;

public class CustomerData {

	private String number = "";
	private String points = "";
	
	private boolean isCard = false;
	
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getPoints() {
		return points;
	}
	public void setPoints(String points) {
		this.points = points;
	}
	
	public void procCardData(CardDataHolder cardData) {
		
		// Track 5 takes priority, then track 2, then track 1. If the chosen track has no
		// separator, number and isCard keep their earlier values.
		if (cardData.getTrack5()!=null) {
			
			number = cardData.getTrack5();
			isCard = false;
			
		} else {

			String t2 = cardData.getTrack2();
			String t1 = cardData.getTrack1();

			if (t2!=null) {
				// For example, "1234=5678" gives the number "1234".
				String []parts = t2.split("=");
				if (parts.length>1) {
					number = parts[0];
					isCard = true;
				}
				
			} else if (t1!=null) {
				String []t1parts = t1.split("\\^");
				if (t1parts.length>1) {
					number = t1parts[0];
					isCard = true;
				}
			}
		}
	}
	
	@Override
	public String toString() {
		return "CustomerData [number=" + number + ", points=" + points + "]";
	}
	public boolean isCard() {
		return isCard;
	}
	public void setCard(boolean isCard) {
		this.isCard = isCard;
	}
	
}
