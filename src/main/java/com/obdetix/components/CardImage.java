/*
 * Scene2d image of a card, sized to PlayingScreen.cardW by cardH and linked back to its CardData;
 * one constructor also tints it from a colour string.
 */
package com.obdetix.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.obdetix.solitaire.PlayingScreen;

public class CardImage extends Image 
{
	private CardData cardData=null;
	
	public CardImage(TextureRegion r,CardData cd) {
		super(r);
		setSize(PlayingScreen.cardW, PlayingScreen.cardH);
		cardData=cd;
	}
	
	public CardImage(TextureRegion r,CardData cd,String colour) {
		super(r);
		setSize(PlayingScreen.cardW, PlayingScreen.cardH);
		cardData=cd;
		// Reduces "#ff" plus six hex digits, or "#" plus six, to the bare six digits; any other
		// text goes to Color.valueOf unchanged, and a parse failure falls back to the fixed colour
		// below.
		if(colour.contains("#ff") && colour.length()==9){
			colour=colour.replace("#ff", "");
		}else if(colour.contains("#") && colour.length()==7){
			colour=colour.replace("#", "");
		}
		try{
			setColor(Color.valueOf(colour));
		}catch(Exception e){
			setColor(Color.valueOf("a50000"));
		}

	}
	
	public CardImage(Drawable d,CardData cd) {
		super(d);
		setSize(PlayingScreen.cardW, PlayingScreen.cardH);
		cardData=cd;
	}

	public CardData getData() {
		return cardData;
	}

	@Override
	public void setVisible(boolean visible) {
			super.setVisible(visible);

	}
	
	
}
