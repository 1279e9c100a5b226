package com.obdetix.components;

import com.obdetix.solitaire.Assets;

public class Card extends CardData 
{
	private CardImage image = null;
	
	public Card(int suit, int value) {
		super(suit, value);
	}

	/**
	 * Builds the image lazily. The back image is replaced by the face image the first time the
	 * card is requested while open.
	 */
	public CardImage getImage()
	{
		if (image == null)
		{
			if (isOpen)
			{
				image = new CardImage(Assets.cards.get(getIndex()),this);
				isOpenShown = true;
				Assets.resizeCards(image);
			}else
			{
				image = new CardImage(Assets.cardback,this,Assets.cardcolor);
				Assets.resizeCards(image);
			}
		}
		else
		{
			if (!isOpenShown)
			{
				if(isOpen)
				{
					image = new CardImage(Assets.cards.get(getIndex()), this);
					isOpenShown = true;
					Assets.resizeCards(image);
				}
			}
		}
		return image;
	}

	/**
	 * Closing a card that shows its face takes that image off its parent, so the next getImage
	 * builds the back.
	 */
	@Override
	public void setOpen(boolean isOpen) {
		if (!isOpen && isOpenShown && image != null)
		{
			image.remove();
			image = null;
		}
		super.setOpen(isOpen);
	}

	
}
