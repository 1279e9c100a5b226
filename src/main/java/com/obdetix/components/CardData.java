/*
 * Holds a card's suit, value, face-up flags and pile position, and copies them to and from a
 * JSONObject; setState reads the same keys that toJsonObject writes.
 */
package com.obdetix.components;

import org.json.JSONObject;

public class CardData 
{
	public static int RED = 1;
	public static int BLACK = 2;

	protected boolean isOpen = false;
	protected boolean isOpenShown = false;
	
	protected int pileNumber = -1;
	protected int pileType = -1;

	protected int suit, value;
	
	public CardData(int s, int v)
	{
		suit = s;
		value = v;
	}

	public int getColor()
	{
		// Suits 1 and 2 count as RED; every other suit counts as BLACK.
		return (getSuit() == 1 || getSuit() == 2) ? RED : BLACK;
	}
	
	public int getPileNumber() {
		return pileNumber;
	}

	public void setPileNumber(int pileNumber) {
		this.pileNumber = pileNumber;
	}

	public int getPileType() {
		return pileType;
	}

	public void setPileType(int pileType) {
		this.pileType = pileType;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
		// Closing a card also clears isOpenShown, so its face image no longer counts as shown.
		if (!this.isOpen) {
			isOpenShown = false;
		}
	}

	public int getSuit()
	{
		return suit;
	}

	public int getValue()
	{
		return value;
	}

	public int getIndex()
	{
		// Maps suit 1..4 and value 1..13 to 0..51; for example, suit 2 value 5 gives 1*13 + 5 - 1
		// = 17.
		return (suit - 1)*(13) + value - 1;
	}

	public boolean isKing()
	{
		return getValue() == 13;
	}

	public boolean isAce()
	{
		return getValue()==1;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof CardData) {
			// Equality compares the index only, so identical cards from different decks are equal.
			return (((CardData)obj).getIndex() == getIndex());
		}
		return false;
	}

	public JSONObject toJsonObject(){
		JSONObject jObj = new JSONObject();
		try {
			jObj.put("isOpen", isOpen);
			jObj.put("isOpenShown", isOpenShown);
			jObj.put("pileNumber", pileNumber);
			jObj.put("pileType", pileType);
			jObj.put("suit", suit);
			jObj.put("value", value);
		} catch (Exception e) {
			System.out.println("rank6");
		}
		return jObj;
	}
	
	public void setState(JSONObject jObj){
		try {
			// Fields are set in order, so a missing or mistyped key stops the copy there: earlier
			// fields take the new values and later ones keep the old.
			isOpen= jObj.getBoolean("isOpen");
			isOpenShown=jObj.getBoolean("isOpenShown");
			pileNumber = jObj.getInt("pileNumber");
			pileType = jObj.getInt("pileType");
			suit = jObj.getInt("suit");
			value = jObj.getInt("value");
		} catch (Exception e) {
			System.out.println("rank5");
		}
	}


}
