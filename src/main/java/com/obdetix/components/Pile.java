/*
 * Keeps one pile's cards in order from bottom to top and sets each card's pile number and type to
 * match this pile. add puts a card in the list, adds its image to a scene2d Group and notifies the
 * listener; the virtual methods change only the list. validForTopCard and doChecking apply the
 * move rules, collides tests drop targets, and toJsonObject and setState save and rebuild the pile
 * as JSON.
 */
package com.obdetix.components;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.obdetix.general.OverlapTester;
import com.obdetix.solitaire.PlayingScreen;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pile {
	private int type=TYPE_NOPILE;
	private int arrayNumber=0;
	private ArrayList<Card> cards=null;
	public static int TYPE_IPILE=10, TYPE_CPILE=11, TYPE_NOPILE=12, TYPE_VISIBLEPILE=13;
	
	public Pile(int _type, int _arrayNumber)
	{
		type=_type;
		arrayNumber=_arrayNumber;
		cards=new ArrayList<Card>();
	}
	
	public int getType()
	{
		return type;
	}
	
	public int getArrayNumber() {
		return arrayNumber;
	}
	
	public ArrayList<Card> getCards() {
		return cards;
	}
	
	/**
	 * Sets the card's pile fields and appends it without adding its image to a parent or notifying
	 * the listener.
	 */
	public void addCardVirtually(Card card){
		card.setPileNumber(arrayNumber);
		card.setPileType(type);
		cards.add(card);
	}
	
	public void add(Card card,Group parent)
	{
		card.setPileNumber(arrayNumber);
		card.setPileType(type);
		cards.add(card);
		
		parent.addActor(card.getImage());
		
		System.out.println("cardAdded2"+listener);
		if(listener!=null){
			System.out.println("cardAdded3");
			listener.cardAdded(card);
		}
	}
	
	/**
	 * Inserts at index and shifts later cards up, so index must be from 0 to getSize(). The
	 * listener is not notified.
	 */
	public void add(Card card,Group parent,int index)
	{
		card.setPileNumber(arrayNumber);
		card.setPileType(type);
		cards.add(index,card);
		
		parent.addActor(card.getImage());
	}
	
	public int getSize()
	{
		return cards.size();
	}
	
	public Card getCard(CardImage cardImage)
	{
		for(int i=0;i<=cards.size()-1;i++)
		{
			if(cards.get(i).equals(cardImage.getData()))
			{
				return cards.get(i);
			}
		}
		
		
		return null;
	}
	
	/**
	 * Removes the card from the list only; its image stays on its parent, whereas remove also
	 * detaches the image.
	 */
	public void removeVirtually(Card card)
	{
		cards.remove(card);
	}
	
	public void setVisible(boolean value)
	{
		for(int i=0;i<=cards.size()-1;i++)
		{
			Image card=cards.get(i).getImage();
			card.setVisible(value);
		}
	}
	
	public void remove(Card card)
	{
		card.getImage().remove();
		cards.remove(card);
	}
	
	/**
	 * Throws IndexOutOfBoundsException on an empty pile, so collides and validForTopCard check the
	 * size first.
	 */
	public Card getTopCard()
	{
		return cards.get(cards.size()-1);
	}
	
	public boolean collides(CardImage card)
	{
		//an empty pile is tested against its placeholder at the pile's position
		if(cards.size()==0){
			if(type==TYPE_CPILE){
				return OverlapTester.overlapActors(PlayingScreen.cpileTrans[arrayNumber], card);
			}
			else if(type==TYPE_IPILE){
				return OverlapTester.overlapActors(PlayingScreen.ipileTrans[arrayNumber], card);
			}
		}
		else{
			return OverlapTester.overlapActors(getTopCard().getImage(),card);
		}
		return false;
	}
	
	/**
	 * Uses the card's own pile type. Closed cards, foundation cards and TYPE_NOPILE cards give
	 * false, and TYPE_VISIBLEPILE or unknown types give true. In an IPILE, a card not found gives
	 * false and a bottom card gives true unless it is a king. A higher card gives true only when
	 * isValidCard rejects the card above it, so an open 8 above a 7 of the other colour gives
	 * false.
	 */
	public boolean doChecking(Card card)
	{
		if(!card.isOpen){
			return false;
		}
		
		if(card.getPileType()==TYPE_CPILE){
			return false;
		}
		else if(card.getPileType()==TYPE_IPILE){
			//compare the card with the card lying above it in the pile
			int index=getCardIndex(card);
			if(index==-1)
				return false;
			
			if(index==0){
				//the bottom card of the pile has to be a king
				if(card.isKing()==false)
				{
					return true;
				}
				else{
					return false;
				}
			}
			else if(index>=1){
				//there is a card above, do checking
				Card abovecard=cards.get(index-1);
				boolean value=isValidCard(abovecard, card);
				if(value)
				{
					return false;
				}
				else{
					return true;
				}
			}
		}
		else if(card.getPileType()==TYPE_NOPILE){
			return false;
		}
		else if(card.getPileType()==TYPE_VISIBLEPILE){
			return true;
		}
		
		return true;
		
	}
	
	public int getCardIndex(CardData card)
	{
		for(int i=0;i<=cards.size()-1;i++)
		{
			if(cards.get(i).equals(card))
			{
				return i;
			}
		}
		
		return -1;
	}
	
	public boolean isValidCard(CardData cardAboveDATA,CardData cardTobeCheckedDATA)
	{
		return ((cardAboveDATA.getValue()-1)==(cardTobeCheckedDATA.getValue())&&cardAboveDATA.getColor()!=cardTobeCheckedDATA.getColor()&&cardAboveDATA.isOpen());
	}
	
	/**
	 * An empty IPILE takes only a king and an empty CPILE only an ace. Otherwise an IPILE needs
	 * one rank lower in the other colour (top 10 takes 9), and a CPILE needs one rank higher in
	 * the same suit (top 4 takes 5).
	 */
	public boolean validForTopCard(CardData bottomCard)
	{
		if(type==TYPE_IPILE)
		{
			if(cards.size()==0)
			{
				if(bottomCard.isKing())
					return true;
				else 
					return false;
			}
			else{
				if((getTopCard().getValue()-1)==(bottomCard.getValue())&&getTopCard().getColor()!=bottomCard.getColor()){
					return true;
				}
			}
			
		}
		else if(type==TYPE_CPILE)
		{
			
			if(cards.size()==0)
			{
				if(bottomCard.isAce())
					return true;
				else 
					return false;
			}
			else{
				if((getTopCard().getValue()+1)==(bottomCard.getValue())&&(getTopCard().getSuit()==bottomCard.getSuit())){
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * On JSONException the message is printed and the object is still returned, possibly only
	 * partly filled.
	 */
	public JSONObject toJsonObject()
	{
		JSONArray jArr=new JSONArray();
		for(int i=0;i<=cards.size()-1;i++)
		{
			JSONObject json=cards.get(i).toJsonObject();
			jArr.put(json);
		}
		
		JSONObject jObj=new JSONObject();
		try {
			jObj.put("type", type);
			jObj.put("arrayNumber", arrayNumber);
			jObj.put("Cards", jArr);
		} catch (JSONException e) {
			System.out.println("rank3");
		}
		
		return jObj;
	}
	
	/**
	 * Overwrites type and arrayNumber, then appends each saved card through add, so each image
	 * joins parent and the listener fires. Cards already in the list are kept, and if parsing
	 * fails partway, the cards read so far stay.
	 */
	public void setState(JSONObject jObj,Group parent)
	{
		try {
			type=jObj.getInt("type");
			arrayNumber=jObj.getInt("arrayNumber");
			
			JSONArray jArr=jObj.getJSONArray("Cards");
			for(int i=0;i<=jArr.length()-1;i++)
			{
				Card card=new Card(1,1);
				card.setState(jArr.getJSONObject(i));
				add(card,parent);
			}
		} catch (JSONException e) {
			System.out.println("rank4");
		}
	}
	
	PileListener listener=null;
	public void setListener(PileListener _listener){
		listener=_listener;
	}
	public interface PileListener{
		public void cardAdded(CardData cardData);
	}
	
}
