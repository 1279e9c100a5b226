/*
 * Runs one solitaire game on a libGDX stage, with seven iPiles dealt in a triangle, four cPiles
 * that score cards, a hidden noPile that the deck draws from, and a visiblePile that fans up to
 * three drawn cards. Touches on card images go through touchListener and clickListener into the
 * drag path (cardTouched, cardDragged, cardReleased) or into a tap move onto a cPile. Each move
 * changes Pile contents, then screenSettings lays out every image and listener again, and the
 * piles call back cardAdded to count moves, score and check for the end of the game. Animations
 * run on copies in layer2, driven by one TweenManager that render updates, while disableEverything
 * shows a transparent blocker for the length of the tween. Before a move, a JSON snapshot of the
 * moved card goes onto stepsTaken, which undoPressed pops to reverse it, and pause saves the
 * piles, that log, the clock, the moves and the score to Preferences for initialiseGame to
 * restore.
 */
package com.obdetix.solitaire;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.Timer;
import com.obdetix.components.Card;
import com.obdetix.components.CardData;
import com.obdetix.components.CardImage;
import com.obdetix.components.Deck;
import com.obdetix.components.Pile;
import com.obdetix.components.PlatFormSpecific;
import com.obdetix.components.SolitarePositions;
import com.obdetix.general.ActorAccessor;
import com.obdetix.general.GameScreen;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Pile.PileListener so that piles given this screen through setListener report cards
 * added to them via cardAdded, which counts moves, scores and tests for the end of the game.
 */
public class PlayingScreen extends GameScreen<SolitaireGame> implements
		Pile.PileListener {

	// declarations
	float dX, dY;
	Image bg, deckImage, emptyDeckImage, coin;
	Image topbar;
	BitmapFont font, boldfont;
	/**
	 * Score shown in the top bar for the current game; changeScore keeps it at zero or above,
	 * pause stores it as SESSIONSCORE, and saveAndResetScore adds it to the accumulated GAMESCORE
	 * when a new game starts.
	 */
	long score = 0;

	/**
	 * Set by bgSettings to the top bar's height each time the screen is laid out.
	 */
	public static float topbarSize = 0;

	/**
	 * Filled by addAllActors from a resized card image and used for all card spacing: open cards
	 * in an iPile step down cardH/3, closed ones cardH/8.
	 */
	public static float cardW = 0;
	public static float cardH = 0;

	/**
	 * newGame goes true when a deal starts and newGameAnim goes true only when the deal's last
	 * tween completes, so "newGame true and newGameAnim false" means a deal is still animating;
	 * pause and onResize both skip saving or relaying the piles in that state.
	 */
	boolean newGame, newGameAnim;

	/**
	 * Written into and read back from the saved game-state JSON; newGame sets both to zero.
	 */
	long gameScore, appScore, seconds;
	/**
	 * Points added through changeScoreWithAnimation: plus 10 the first time a card reaches a
	 * cPile, minus 3 for a hint that finds a move, minus 1 per undo.
	 */
	int cPileScore = 10, hintScore = -3, undoScore = -1;

	int cardsAllowed = 1; // no. of cards drawn from the deck at a time. either 3 or 1.

	/**
	 * Empty-slot markers drawn on layer0 under each iPile and cPile, 95% of a card wide and
	 * centred on the pile position by iPileSettings and cPileSettings.
	 */
	public static Image[] ipileTrans = new Image[7], cpileTrans = new Image[4];

	Deck deck = null;
	Pile[] cPile = null, iPile = null;
	/**
	 * noPile holds the face-down cards that are left after the deal, hidden, and onDeckClicked
	 * takes cards from its index 0; visiblePile holds drawn cards, with only its last three fanned
	 * on screen.
	 */
	Pile noPile, visiblePile;

	/**
	 * Full-screen image on layer3, above the cards, shown by disableEverything so that its hit
	 * area takes touches while animations run.
	 */
	Image disabler = null;

	SolitarePositions solitarePositions = null;

	/**
	 * Tween timings in seconds; CARDDELAY works out to 0.15, the stagger between cards while
	 * dealing or turning the visible pile back over.
	 */
	float WAITITME = 1 * 0.5f, // delay in seconds after each hint move
			CARDSPEEDSLOW = 1 * 1f,
			CARDSPEEDFAST = 1 * 0.3f,
			LEASTSPEED = 1 * 0.05f,
			CARDDELAY = CARDSPEEDFAST / 2;

	public TweenManager manager;

	public Stage stage;

	/**
	 * Added to the stage in this order, so each later group draws over and gets hit-tested before
	 * the earlier ones: background, slots and deck on layer0, real cards on layer1, animation
	 * copies on layer2, top bar and buttons on layer3, dialogs last.
	 */
	public Group layer0, layer1, layer2, layer3, layer4, dialogLayer;

	/**
	 * Undo log, oldest first: each entry is a card's JSON state taken before it moved, optionally
	 * carrying a "match" key for cards drawn together, or a value of 1000 for turning the visible
	 * pile back over.
	 */
	ArrayList<String> stepsTaken = new ArrayList<String>();

	/**
	 * While true, render does nothing at all; the posX, posY, speedX and speedY arrays that follow
	 * hold five random positions and speeds set up by initaliseGameEndAnim.
	 */
	boolean gameEndAnim = false;

	// Variables for animation at game end
	float posX[] = new float[5], posY[] = new float[5];
	float speedX[] = new float[5], speedY[] = new float[5];

	Random r = new Random();

	// Hint card reference to remove animated cards
	Table hintCardsBkup = null;
	/**
	 * Hint copies made with shdRemove false stay on screen and are kept here until a later hint
	 * animation with shdRemove true ends and removes them all together.
	 */
	ArrayList<Table> forRemovingcards = new ArrayList<Table>();

	// Top Layout
	private TextButton txt_score, txt_time, txt_moves;
	Skin skin;
	/**
	 * The button panel is built once by createbuttonPanel and slides up from below the screen when
	 * the background is tapped.
	 */
	public Table buttonPanel, scoreTable = new Table(); // score table contains
														// score and coin image
	private Button btn_undo, btn_retry, btn_newgame, btn_hint;
	/**
	 * Game clock shown as mm:ss; clock advances sec once per accumulated second and carries into
	 * min at 60.
	 */
	int min = 0, sec = 0;
	float deltaseconds = 0;
	int moves = 0;
	boolean startClock = false;
	/**
	 * soundGap grows by each frame's delta in logic; lastCardSound keeps the soundGap value of the
	 * last card-add sound so that playCardAddSound can space sounds out.
	 */
	float soundGap = 0, lastCardSound;

	Sound s_button, s_card, s_correct, s_success;

	/**
	 * Drag handling for card images; touchDown returns true so that scene2d routes the later
	 * touchDragged and touchUp of the same pointer back to this listener.
	 */
	InputListener touchListener = new InputListener() {

		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			if (pointer > 0) // not multitouch
				return false;

			// Clears the click flags for the new touch; addCardListener adds clickListener before
			// this listener, so on touchUp the click (if any) has already set yetAClick when
			// cardReleased reads it.
			initialValues();

			final Actor actor = event.getListenerActor();
			if (actor instanceof CardImage) {
				cardTouched((CardImage) actor, x, y);
				return true;
			}
			// Returning true even for actors that are not cards keeps the touch captured, so later
			// drag and release calls reach cardDragged and cardReleased, which return early while
			// cardPicked is null.
			return true;
		}

		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			if (pointer > 0) // not multitouch
				return;
			cardDragged(x, y);
		}

		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			if (pointer > 0) // not multitouch
				return;
			cardReleased();
		}

	};
	float disablerOpacity = 0.0f;

	CardImage cardPicked = null,
			cardPickedDummy = null;
	ArrayList<CardImage> othercardPicked = new ArrayList<CardImage>(),
			othercardPickedDummy = new ArrayList<CardImage>();
	/**
	 * Set by clickListener and read by cardReleased: yetAClick says the touch ended as a click,
	 * and clickListenerWorked says that the click found a cPile and started a move.
	 */
	boolean clickListenerWorked = false , yetAClick = false;

	/**
	 * A tap on a card sends it to the first cPile, scanning from index 0, whose validForTopCard
	 * accepts it; the move is animated on a copy in layer2 and the piles change only in the
	 * tween's completion callback.
	 */
	ClickListener clickListener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			if (event.getPointer() > 0) // no multi input
				return;

			clickListenerWorked = false;
			yetAClick = true;
			final Actor actor = event.getListenerActor();
			if (actor instanceof CardImage) {
				CardImage cardPicked = ((CardImage) actor);

				// if the pile is iPile its last card can only be moved
				if (cardPicked.getData().getPileType() == Pile.TYPE_IPILE
						&& !getParentPile(cardPicked.getData()).getTopCard()
								.equals(cardPicked.getData())) {
					return;
				}

				// The loop ends at the first accepting cPile through the break below, so a card
				// never starts two moves from one tap.
				for (int i = 0; i <= cPile.length - 1; i++) {
					if (cPile[i].validForTopCard(cardPicked.getData())) {
						clickListenerWorked = true;
						final Pile futurePile = cPile[i];
						final CardImage cardPickedDummy = new CardImage(
								cardPicked.getDrawable(), cardPicked.getData());
						cardPickedDummy.setPosition(cardPicked.getX(),
								cardPicked.getY());
						// The real image is hidden while the copy flies so that the card does not
						// appear twice.
						cardPicked.setVisible(false);
						layer2.addActor(cardPickedDummy);
						// Locks input for the same time the flight tween takes.
						disableEverything(CARDSPEEDFAST);
						Tween.to(
								cardPickedDummy,
								ActorAccessor.POS_XY,
								CARDSPEEDFAST)
								.target(solitarePositions.cpilePos[futurePile
										.getArrayNumber()].x,
										solitarePositions.cpilePos[futurePile
												.getArrayNumber()].y)
								.setCallbackTriggers(TweenCallback.COMPLETE)
								.setCallback(new TweenCallback() {

									@Override
									public void onEvent(int arg0,
											BaseTween<?> arg1) {
										cardPickedDummy.remove();
										boolean anythingNew = false;
										Pile parentPile = getParentPile(cardPicked
												.getData());
										Card card = parentPile
												.getCard(cardPicked);
										// The snapshot is taken before parentPile.remove so that
										// the undo entry records the pile type and number the card
										// came from.
										Card oldCard = getNewCard(card);
										newStepTaken(oldCard);
										parentPile.remove(card);
										cardPicked.setVisible(true);
										futurePile.add(card, layer1);
										// Moving the top card off an iPile exposes the next card,
										// which is turned face up here.
										if (parentPile.getType() == Pile.TYPE_IPILE
												&& parentPile.getCards().size() != 0) {
											openIPileCard(parentPile.getCards()
													.get(parentPile.getCards()
															.size() - 1));
										}

										// Relays the whole screen so the moved card lands at its
										// cPile position and gets listeners only where
										// screenSettings allows.
										screenSettings();

										// If the visiblePile still holds three or more cards,
										// copies of its last two cards start one slot back (at the
										// third-last and second-last cards' positions) and the
										// group slides cardW/3 to the right, with the real two
										// hidden until the tween ends.
										if (parentPile != null
												&& parentPile.getType() == Pile.TYPE_VISIBLEPILE
												&& parentPile.getSize() >= 3) {

											anythingNew = true;
											Card thirdlastCard = parentPile
													.getCards()
													.get(parentPile.getSize() - 3);
											Card secondlastCard = parentPile
													.getCards()
													.get(parentPile.getSize() - 2);
											Card lastCard = parentPile
													.getCards()
													.get(parentPile.getSize() - 1);

											Image thirdlastCardImg = thirdlastCard
													.getImage();
											Image secondlastCardImg = secondlastCard
													.getImage();
											Image lastCardImg = lastCard
													.getImage();

											secondlastCardImg.setVisible(false);
											lastCardImg.setVisible(false);

											Table smallGroup = new Table();

											Card card2 = getNewCard(secondlastCard);
											Card card1 = getNewCard(lastCard);

											card2.getImage().setPosition(
													thirdlastCardImg.getX(),
													thirdlastCardImg.getY());
											card1.getImage().setPosition(
													secondlastCardImg.getX(),
													secondlastCardImg.getY());

											smallGroup.addActor(card2
													.getImage());
											smallGroup.addActor(card1
													.getImage());

											layer2.addActor(smallGroup);

											disableEverything(CARDSPEEDFAST);

											Tween.to(smallGroup,
													ActorAccessor.POS_XY,
													CARDSPEEDFAST)
													.target(cardW / 3, 0)
													.setCallbackTriggers(
															TweenCallback.COMPLETE)
													.setCallback(
															new TweenCallback() {

																@Override
																public void onEvent(
																		int arg0,
																		BaseTween<?> arg1) {
																	// Shows the real visible-pile cards again and drops
																	// the sliding copies.
																	visiblePile.setVisible(true);
																	layer2.clear();

																}
															})
													.start(manager);

										}

										// Without the slide, layer2 is cleared at once; with it,
										// the slide's own callback clears layer2 when it ends.
										if (!anythingNew) {
											layer2.clear();
										}
									}
								}).start(manager);

						break;
					}
				}
			}
		}

	};

	/**
	 * Set by dispose so that keyDown ignores keys arriving after this screen has been torn down.
	 */
	boolean dispose = false;

	// cPile cards that have already earned points
	ArrayList<CardData> cardsAlreadyScored = new ArrayList<CardData>();

	/**
	 * Read from the key_orientation preference; keyDown goes straight home when it is 1 and
	 * otherwise asks for portrait first.
	 */
	int orientation = 1; // 1 for portrait
	boolean isrightHanded = true, sounds = true, isdrawthree = false,
			isWinningDeal = true, isUndoUsed = false;

	/**
	 * These defaults are replaced by initialiseDefaults, which strips a leading "#ff" or "#" so
	 * the values suit Color.valueOf.
	 */
	String bgColor = "#ff4bc416", cardcolor = "#ffa50000";

	/**
	 * Keeps offerAutoComplete to one offer per game; newGame clears it.
	 */
	boolean startAutoCompleteAnimation = false;
	/**
	 * Runs the repeating auto-complete task; pause and dispose clear it, which stops
	 * auto-complete.
	 */
	Timer autoTimer = new Timer();
	Random rand = new Random();

	/**
	 * Keeps cardAdded from showing the end-of-game dialog more than once per game.
	 */
	boolean showDialogGameComplete = false;

	/**
	 * Finishing with fewer than this many whole minutes on the clock earns the time bonus, and
	 * updatetxt_time blinks the clock late in the minute before the limit.
	 */
	int MINUTEBONUS = 5;

	/**
	 * Order matters: preferences first because addAllActors reads the colours, layers before
	 * actors, the tween manager before initialiseGame because dealing starts tweens, and actors
	 * before initialiseGame because screenSettings positions deckImage and the slot markers.
	 */
	public PlayingScreen(SolitaireGame game) {
		super(game);
		initialiseDefaults();
		Assets.loadPlayingScreen();
		loadStages();
		loadSounds();
		loadTween();
		addAllActors();
		initialiseGame();
		initaliseGameEndAnim();
	}

	private void loadSounds() {
		s_button = game.assetmanager.get(Assets.soundDir
				+ "/button.wav", Sound.class);
		s_card = game.assetmanager.get(Assets.soundDir
				+ "/card.wav", Sound.class);
		s_correct = game.assetmanager.get(Assets.soundDir
				+ "/correct.ogg", Sound.class);
		s_success = game.assetmanager.get(Assets.soundDir
				+ "/success.ogg", Sound.class);
	}

	/**
	 * removes the card from its existing parent pile and places it, hidden,
	 * at the bottom of noPile
	 * 
	 * @param card
	 */
	void putAllCardinNOPILE(Card card) {
		// A card that is not in any of the four pile kinds gives a null parent and is only added.
		Pile pileParent = getParentPile(card);
		if (pileParent != null) {
			pileParent.remove(card);
		}

		removeCardListener(card.getImage());
		card.getImage().setVisible(false);
		// Index 0 is where onDeckClicked takes cards from, so the card inserted here is the next
		// one drawn; listeners are removed so that the hidden card can't be touched.
		noPile.add(card, layer1, 0);
	}

	/**
	 * Takes the last visible card each time and inserts it at noPile index 0, which keeps the draw
	 * order: visible [A, B, C] gives noPile [C], then [B, C], then [A, B, C], so A is drawn first
	 * again.
	 */
	void putAllCardsinNOPILE() {
		final int size = visiblePile.getCards().size();
		for (int i = 0; i <= size - 1; i++) {
			Card card = visiblePile.getCards()
					.get(visiblePile.getCards().size() - 1);
			putAllCardinNOPILE(card);
		}
	}

	/**
	 * Attaches this screen as listener to the new piles that restoreGameState builds, and starts
	 * the clock so that cardAdded begins counting.
	 */
	void readytoPlay() {
		for (int i = 0; i <= cPile.length - 1; i++) {
			cPile[i].setListener(this);
		}
		for (int i = 0; i <= iPile.length - 1; i++) {
			iPile[i].setListener(this);
		}
		startClock();
	}

	/**
	 * Draws from noPile onto visiblePile, or turns the whole visiblePile back into noPile when
	 * noPile is empty; with both empty it does nothing and counts no move.
	 */
	void onDeckClicked() {

		if (noPile.getCards().size() > 0 || visiblePile.getCards().size() > 0) {
			if (noPile.getCards().size() > 0) {
				Card[] noPileCards = null;

				// Draw-three takes as many as remain, up to three: with two cards left in noPile
				// it draws two.
				if (cardsAllowed == 3) {
					if (noPile.getSize() >= 3)
						noPileCards = new Card[3];
					else if (noPile.getSize() == 2)
						noPileCards = new Card[2];
					else if (noPile.getSize() == 1)
						noPileCards = new Card[1];
				} else
					noPileCards = new Card[1];

				// Every card of one draw is logged with the index of the draw's first card, which
				// undoPressed compares to group up to three entries into one undo.
				int match = -1;
				System.out.println("no2Pile" + noPile.getSize());
				for (int i = 0; i <= noPileCards.length - 1; i++) {
					// Each pass takes noPile's index 0, so cards come off in list order.
					Card card = noPile.getCards().get(0);
					if (i == 0) {
						match = card.getIndex();
					}
					// Logged before removal so the snapshot still holds the noPile type that undo
					// uses to send the card back.
					newStepTaken(getNewCard(card), match);
					noPile.remove(card);
					card.setOpen(true);
					card.getImage().setVisible(true);
					visiblePile.add(card, layer1);
					card.getImage().setPosition(solitarePositions.deckPos.x,
							solitarePositions.deckPos.y);
				}

				System.out.println("no1Pile" + noPile.getSize());
				// position the cards.
				if (visiblePile.getCards().size() >= 3) {
					// The last three cards fan out oldest to newest over openCardPos[2], [1] and
					// [0], starting from the deck position set in the loop above.
					final Image cardimg1 = visiblePile.getCards()
							.get(visiblePile.getCards().size() - 3).getImage();
					final Image cardimg2 = visiblePile.getCards()
							.get(visiblePile.getCards().size() - 2).getImage();
					final Image cardimg3 = visiblePile.getCards()
							.get(visiblePile.getCards().size() - 1).getImage();

					Tween.to(cardimg1, ActorAccessor.POS_XY, CARDSPEEDFAST)
							.target(solitarePositions.openCardPos[2].x,
									solitarePositions.openCardPos[2].y)
							.start(manager);
					Tween.to(cardimg2, ActorAccessor.POS_XY, CARDSPEEDFAST)
							.target(solitarePositions.openCardPos[1].x,
									solitarePositions.openCardPos[1].y)
							.start(manager);
					Tween.to(cardimg3, ActorAccessor.POS_XY, CARDSPEEDFAST)
							.target(solitarePositions.openCardPos[0].x,
									solitarePositions.openCardPos[0].y)
							.setCallbackTriggers(TweenCallback.COMPLETE)
							.setCallback(new TweenCallback() {

								@Override
								public void onEvent(int arg0, BaseTween<?> arg1) {
									screenSettings();

								}

							}).start(manager);
				} else if (visiblePile.getCards().size() == 2) {
					final Image cardimg1 = visiblePile.getCards().get(0)
							.getImage();
					final Image cardimg2 = visiblePile.getCards().get(1)
							.getImage();
					Tween.to(cardimg1, ActorAccessor.POS_XY, CARDSPEEDFAST)
							.target(solitarePositions.openCardPos[2].x,
									solitarePositions.openCardPos[2].y)
							.start(manager);
					Tween.to(cardimg2, ActorAccessor.POS_XY, CARDSPEEDFAST)
							.target(solitarePositions.openCardPos[1].x,
									solitarePositions.openCardPos[1].y)
							.setCallbackTriggers(TweenCallback.COMPLETE)
							.setCallback(new TweenCallback() {

								@Override
								public void onEvent(int arg0, BaseTween<?> arg1) {
									screenSettings();

								}

							}).start(manager);
				}

				if (visiblePile.getCards().size() == 1) {
					final Image cardimg1 = visiblePile.getCards().get(0)
							.getImage();
					Tween.to(cardimg1, ActorAccessor.POS_XY, CARDSPEEDFAST)
							.target(solitarePositions.openCardPos[2].x,
									solitarePositions.openCardPos[2].y)
							.setCallbackTriggers(TweenCallback.COMPLETE)
							.setCallback(new TweenCallback() {

								@Override
								public void onEvent(int arg0, BaseTween<?> arg1) {
									screenSettings();

								}

							}).start(manager);
				}
				// Input stays blocked until the fan tweens end; their callbacks relay the screen.
				disableEverything(CARDSPEEDFAST);

			}
			// no card left in noPile
			else {

				// value 1000 marks turning the visible pile back over
				newStepTaken(new Card(1, 1000));

				// The real cards are hidden, and card-back images on layer1 fly to the deck
				// instead; putAllCardsinNOPILE then moves the real cards once the flight ends.
				for (int i = 0; i <= visiblePile.getCards().size() - 1; i++) {
					Card card = visiblePile.getCards().get(i);
					card.getImage().setVisible(false);

				}

				// Up to three backs fly with staggered delays of 0.3, 0.15 and 0 seconds; the one
				// that waits longest carries the completion callback, which fires at 0.6 s, the
				// same time passed to disableEverything.
				if (visiblePile.getCards().size() >= 3) {
					final Image cardimg1 = cardBack();
					final Image cardimg2 = cardBack();
					final Image cardimg3 = cardBack();

					cardimg1.setSize(cardW, cardH);
					cardimg2.setSize(cardW, cardH);
					cardimg3.setSize(cardW, cardH);

					cardimg1.setPosition(solitarePositions.openCardPos[2].x,
							solitarePositions.openCardPos[2].y);
					cardimg2.setPosition(solitarePositions.openCardPos[1].x,
							solitarePositions.openCardPos[1].y);
					cardimg3.setPosition(solitarePositions.openCardPos[0].x,
							solitarePositions.openCardPos[0].y);

					layer1.addActor(cardimg1);
					layer1.addActor(cardimg2);
					layer1.addActor(cardimg3);

					Tween.to(cardimg1, ActorAccessor.POS_XY, CARDSPEEDFAST)
							.target(solitarePositions.deckPos.x,
									solitarePositions.deckPos.y)
							.delay(CARDDELAY * 2).setCallbackTriggers(TweenCallback.COMPLETE).setCallback(new TweenCallback() {
								
								@Override
								public void onEvent(int arg0, BaseTween<?> arg1) {
									cardimg1.remove();
									cardimg2.remove();
									cardimg3.remove();
									// Runs inside the callback, so noPile stays empty until the
									// last back has landed.
									putAllCardsinNOPILE();
									screenSettings();
								}
							}).start(manager);
					Tween.to(cardimg2, ActorAccessor.POS_XY, CARDSPEEDFAST)
							.target(solitarePositions.deckPos.x,
									solitarePositions.deckPos.y)
							.delay(CARDDELAY * 1).start(manager);

					Tween.to(cardimg3, ActorAccessor.POS_XY, CARDSPEEDFAST)
							.target(solitarePositions.deckPos.x,
									solitarePositions.deckPos.y)
							.delay(CARDDELAY * 0).start(manager);
					disableEverything(CARDSPEEDFAST + (CARDDELAY * 2));

				} else if (visiblePile.getCards().size() == 2) {
					final Image cardimg1 = cardBack();
					final Image cardimg2 = cardBack();

					cardimg1.setSize(cardW, cardH);
					cardimg2.setSize(cardW, cardH);
					cardimg1.setPosition(solitarePositions.openCardPos[2].x,
							solitarePositions.openCardPos[2].y);
					cardimg2.setPosition(solitarePositions.openCardPos[1].x,
							solitarePositions.openCardPos[1].y);

					layer1.addActor(cardimg1);
					layer1.addActor(cardimg2);

					Tween.to(cardimg1, ActorAccessor.POS_XY, CARDSPEEDFAST)
							.target(solitarePositions.deckPos.x,
									solitarePositions.deckPos.y)
							.delay(CARDDELAY * 1).setCallbackTriggers(TweenCallback.COMPLETE).setCallback(new TweenCallback() {
								
								@Override
								public void onEvent(int arg0, BaseTween<?> arg1) {
									cardimg1.remove();
									cardimg2.remove();
									putAllCardsinNOPILE();
									screenSettings();
								}
							}).start(manager);
					Tween.to(cardimg2, ActorAccessor.POS_XY, CARDSPEEDFAST)
							.target(solitarePositions.deckPos.x,
									solitarePositions.deckPos.y)
							.delay(CARDDELAY * 0).start(manager);
					disableEverything(CARDSPEEDFAST + (CARDDELAY * 1));
				}

				if (visiblePile.getCards().size() == 1) {
					final Image cardimg1 = cardBack();

					cardimg1.setSize(cardW, cardH);
					cardimg1.setPosition(solitarePositions.openCardPos[2].x,
							solitarePositions.openCardPos[2].y);

					layer1.addActor(cardimg1);

					Tween.to(cardimg1, ActorAccessor.POS_XY, CARDSPEEDFAST)
							.target(solitarePositions.deckPos.x, solitarePositions.deckPos.y)
							.delay(CARDDELAY * 0).setCallbackTriggers(TweenCallback.COMPLETE)
							.setCallback(new TweenCallback() {
								
								@Override
								public void onEvent(int arg0, BaseTween<?> arg1) {
									cardimg1.remove();
									putAllCardsinNOPILE();
									screenSettings();
								}
							})
							.start(manager);

					disableEverything(CARDSPEEDFAST + (CARDDELAY * 0));
				}

			}
			// Draws and turn-overs are counted here because cardAdded counts only cards added to
			// cPiles and iPiles.
			incrementMove();
		}
	}

	/**
	 * Builds empty piles, lays out the screen, reloads the undo log, then either deals a new game
	 * or restores the saved one, and finally wires both deck images to onDeckClicked.
	 */
	void initialiseGame() {
		deck = new Deck(1);
		solitarePositions = new SolitarePositions();
		cPile = new Pile[4];
		iPile = new Pile[7];

		for (int i = 0; i <= cPile.length - 1; i++) {
			cPile[i] = new Pile(Pile.TYPE_CPILE, i);
			cPile[i].setListener(this);
		}
		for (int i = 0; i <= iPile.length - 1; i++) {
			iPile[i] = new Pile(Pile.TYPE_IPILE, i);
			iPile[i].setListener(this);
		}

		noPile = new Pile(Pile.TYPE_NOPILE, 0);
		visiblePile = new Pile(Pile.TYPE_VISIBLEPILE, 0);

		// Called before any deal so that the positions exist for the first tweens.
		screenSettings();

		// check if previous game state was saved or not
		Preferences pref = Gdx.app.getPreferences(Assets.PREFERENCES);
		// get the game state
		String gameState = pref.getString("gameState", "");

		try {
			// The log is loaded before a possible deal; newGame then clears it, so it survives
			// only when a saved game is restored. A parse error leaves it empty.
			JSONArray jArr = new JSONArray(pref.getString("stepsTaken", "[]"));
			stepsTaken = Assets.jsonToArray(jArr);
		} catch (JSONException e) {
			stepsTaken.clear();
		}
		if (gameState.length() == 0) {
			newGame(-1);
		} else {
			loadPreviousGame(gameState);
		}

		// Both deck images call onDeckClicked; noPileSettings shows one of them at a time
		// depending on whether noPile is empty.
		deckImage.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (event.getPointer() > 0) // no multi input
					return;

				onDeckClicked();
			}

		});

		emptyDeckImage.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (event.getPointer() > 0) // no multi input
					return;

				onDeckClicked();
			}

		});

	}

	/**
	 * Appends the card's JSON state as an undo entry without a "match" key, so undoPressed never
	 * groups it with earlier entries.
	 */
	void newStepTaken(Card cardBeforeAddition) {
		JSONObject jObj = cardBeforeAddition.toJsonObject();
		stepsTaken.add(jObj.toString());
	}

	/**
	 * Same as above, plus the "match" group id used by deck draws; a put failure only prints and
	 * the entry is still added.
	 */
	void newStepTaken(Card cardBeforeAddition, int match) {
		JSONObject jObj = cardBeforeAddition.toJsonObject();
		try {
			jObj.put("match", match);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		stepsTaken.add(jObj.toString());
	}

	/**
	 * Empties every pile list and removes all card images from layers 1 and 2, leaving the layout
	 * for newGame to rebuild.
	 */
	void resetAllPiles() {
		for (int i = 0; i <= iPile.length - 1; i++) {
			iPile[i].getCards().clear();
		}
		for (int i = 0; i <= cPile.length - 1; i++) {
			cPile[i].getCards().clear();
		}
		noPile.getCards().clear();
		visiblePile.getCards().clear();
		layer1.clear();
		layer2.clear();
		newGame = false;
		newGameAnim = false;
		System.gc();
	}

	/**
	 * Folds the session score into the stored total, for example a total of 120 plus a score of 35
	 * stores 155, then zeroes the session score on screen and in storage.
	 */
	void saveAndResetScore() {
		// add the current score to totalscore
		Preferences pref = Gdx.app.getPreferences(Assets.PREFERENCES);
		long totalScore = pref.getLong("GAMESCORE", 0);
		pref.putLong("GAMESCORE", (score + totalScore));
		score = 0;
		pref.putLong("SESSIONSCORE", 0);
		pref.flush();
		updateScore();
	}

	void newGame(int seedValue) {
		// A visible button panel is slid away before dealing.
		if (buttonPanel.isVisible()) {
			closePanel();
		}

		soundGap = 0;

		// Stopping the clock here also makes cardAdded ignore the deal, so dealt cards earn no
		// score or moves.
		resetClock();
		// add the current score to totalscore and put 0 to scoreboard
		saveAndResetScore();
		// reset no of moves to 0
		resetMoves();

		stepsTaken.clear();
		cardsAlreadyScored.clear();
		showDialogGameComplete = false;
		startAutoCompleteAnimation = false;
		// reset the game state to null
		Preferences pref = Gdx.app.getPreferences(Assets.PREFERENCES);
		pref.putString("gameState", "");
		// Clears the stored game so that a restart during the deal starts fresh rather than
		// restoring a half-dealt state.
		pref.putString("stepsTaken", new JSONArray(stepsTaken).toString());
		pref.putBoolean("isUndoUsed", false);
		isUndoUsed = false;
		pref.flush();

		// A positive seed repeats a known deal (retry passes the stored seedValue); otherwise the
		// deck is shuffled with the winning-deal and draw-three settings.
		if (seedValue > 0) {
			deck.shuffle(isWinningDeal, seedValue);
		} else {
			deck.shuffle(isWinningDeal, isdrawthree);
		}
		gameScore = 0;
		seconds = 0;

		resetAllPiles();
		newGame = true;

		// fake card on the deck while dealing
		final Image fakecard1 = cardBack();
		// A card back sits on the deck while the real cards fly out, and the final callback
		// removes it.
		Assets.resizeCards(fakecard1);
		fakecard1.setPosition(solitarePositions.deckPos.x,
				solitarePositions.deckPos.y);
		layer2.addActor(fakecard1);

		// Row i deals one card to each iPile from i to 6, so iPile j gets j + 1 cards with only
		// the first of each row (its top) face up; 28 cards in all, each tween starting 0.15 s
		// after the previous one.
		float delay = 0;
		for (int i = 0; i <= iPile.length - 1; i++) {
			for (int j = i; j <= iPile.length - 1; j++) {
				Card card = deck.getCard();
				// The face-up card starts a little to the right (cardW/80) of the deck so that it
				// doesn't start exactly under the face-down ones.
				if (j == i) {
					{
						card.setOpen(true);
						card.getImage().setPosition(
								solitarePositions.deckPos.x + cardW / 80,
								solitarePositions.deckPos.y);
					}
				} else {
					{
						card.setOpen(false);
						card.getImage().setPosition(
								solitarePositions.deckPos.x,
								solitarePositions.deckPos.y);
					}
				}
				// Each dealt card drops cardH/8 further per row, the face-down spacing;
				// screenSettings later applies the real spacing.
				Tween tween = Tween
						.to(card.getImage(), ActorAccessor.POS_XY, CARDSPEEDFAST)
						.target(solitarePositions.ipilePos[j].x,
								solitarePositions.ipilePos[j].y
										- ((cardH / 8) * i));
				delay = delay + CARDDELAY;
				tween.delay(delay).setCallbackTriggers(TweenCallback.COMPLETE)
						.setCallback(new TweenCallback() {

							@Override
							public void onEvent(int arg0, BaseTween<?> arg1) {
								Assets.playSound(s_card);
							}

						}).start(manager);
				// The card joins its pile now, while its tween is still waiting; cardAdded ignores
				// it because the clock is stopped.
				iPile[j].add(card, layer1);
			}
		}
		// After 28 cards the delay is 4.2 s, so the lock lasts 4.35 s and the finishing tween
		// below ends 0.15 s later.
		delay = delay + CARDDELAY;
		disableEverything(delay);

		// A hidden image tweened with no target acts only as a timer; its callback marks the deal
		// as finished, lays out the table and starts play.
		final Image fakecard = cardBack();
		fakecard.setVisible(false);

		Tween tween = Tween.to(fakecard, ActorAccessor.CPOS_XY, CARDSPEEDFAST);
		delay = delay + CARDDELAY;
		tween.delay(delay).setCallbackTriggers(TweenCallback.COMPLETE)
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int arg0, BaseTween<?> arg1) {
						fakecard1.remove();
						newGame = true;
						newGameAnim = true;
						screenSettings();
						readytoPlay();
					}
				}).start(manager);

		// The undealt rest of the deck goes to noPile hidden, in deck order, before any tween has
		// run.
		int size = deck.getSize();
		for (int i = 0; i <= size - 1; i++) {
			Card card = deck.getCard();
			card.getImage().setVisible(false);
			noPile.add(card, layer1);
		}
	}

	/**
	 * Zeroes the move counter on screen and in storage.
	 */
	private void resetMoves() {
		moves = 0;
		updateMoves();
		Preferences pref = Gdx.app.getPreferences(Assets.PREFERENCES);
		pref.putInteger("moves", 0);
		pref.flush();
	}

	/**
	 * Reads the saved clock, moves and score, then blanks them and the saved state in storage at
	 * once; pause writes them again when the app next pauses.
	 */
	void loadPreviousGame(String gameState) {
		newGame = false;
		newGameAnim = false;

		Preferences pref = Gdx.app.getPreferences(Assets.PREFERENCES);

		min = pref.getInteger("min", 0);
		sec = pref.getInteger("sec", 0);
		moves = pref.getInteger("moves", 0);
		score = pref.getLong("SESSIONSCORE", 0);

		// refresh game state
		pref.putString("gameState", "");
		// Clearing before restoring means a state that fails to restore is not loaded again on the
		// next launch.
		pref.putInteger("min", 0);
		pref.putInteger("sec", 0);
		pref.putInteger("moves", 0);
		pref.putLong("SESSIONSCORE", 0);
		pref.flush();

		if (gameState.length() != 0) {
			restoreGameState(gameState);
		}

	}

	/**
	 * Rebuilds the piles from the keys written by getGameState. Cards already in cPiles count as
	 * scored so they earn nothing again. A finished or unreadable state starts a new game.
	 */
	private void restoreGameState(String gameState) {
		// Keys match getGameState: cPile0..3, iPile0..6, noPile and visiblePile, plus seconds and
		// gameScore.
		try {
			JSONObject jobj = new JSONObject(gameState);
			for (int i = 0; i <= cPile.length - 1; i++) {
				// New piles with no listener yet, so nothing loaded here reaches cardAdded;
				// readytoPlay attaches the listener afterwards.
				cPile[i] = new Pile(-1, -1);
				cPile[i].setState(jobj.getJSONObject("cPile" + i), layer1);
			}
			for (int i = 0; i <= iPile.length - 1; i++) {
				iPile[i] = new Pile(-1, -1);
				iPile[i].setState(jobj.getJSONObject("iPile" + i), layer1);
			}

			for (int i = 0; i <= cPile.length - 1; i++) {
				for (int j = 0; j <= cPile[i].getSize() - 1; j++) {
					cardsAlreadyScored.add(cPile[i].getCards().get(j));
				}
			}

			noPile = new Pile(-1, -1);
			noPile.setState(jobj.getJSONObject("noPile"), layer1);
			visiblePile = new Pile(-1, -1);
			visiblePile.setState(jobj.getJSONObject("visiblePile"), layer1);
			seconds = jobj.getLong("seconds");
			gameScore = jobj.getLong("gameScore");
			// A saved game that was already finished is dropped in favour of a new deal.
			if (checkGameComplete()) {
				newGame(-1);
			} else {
				screenSettings();
				readytoPlay();
			}
		} catch (Exception e) {
			// A missing key or bad JSON from any pile ends here and a new game is dealt.
			System.out.println("rank2");
			newGame(-1);
		}
	}

	// Related To Game End Animation

	void initaliseGameEndAnim() {
		// Picks starting positions and speeds for the five end-of-game elements.
		setPosi();
		setSpeeds();
	}

	void setPosi() {
		for (int i = 0; i <= posX.length - 1; i++) {
			posX[i] = randomPosX();
			posY[i] = randomPosY();
		}
	}

	/**
	 * Each axis gets one of -6, -3, 0, 3 or 6; if both come out 0, one axis picked at random is
	 * set to plus or minus 3, so no element stands still.
	 */
	void setSpeeds() {
		for (int i = 0; i <= speedX.length - 1; i++) {
			speedX[i] = randomSpeeds();
			speedY[i] = randomSpeeds();

			if (speedX[i] == 0 && speedY[i] == 0) {
				if (r.nextInt(2) == 0) {
					if (r.nextInt(2) == 0) {
						speedX[i] = -3;
					} else
						speedX[i] = 3;
				} else {
					if (r.nextInt(2) == 0) {
						speedY[i] = -3;
					} else
						speedY[i] = 3;
				}
			}
		}
	}

	/**
	 * Whole-number positions from 0 up to but not including the camera width (or height below).
	 */
	float randomPosX() {
		return r.nextInt(Assets.CAMERA_WIDTH);
	}

	float randomPosY() {
		return r.nextInt(Assets.CAMERA_HEIGHT);
	}

	/**
	 * Maps nextInt(5) results 0 to 4 onto -6, -3, 0, 3 and 6.
	 */
	float randomSpeeds() {
		float a = r.nextInt(5);
		if (a == 0) {
			a = -6f;
		} else if (a == 1) {
			a = -3f;
		} else if (a == 2) {
			a = 0;
		} else if (a == 3) {
			a = 3f;
		} else if (a == 4) {
			a = 6f;
		}
		return a;
	}

	/**
	 * Per frame: clear to black, advance the clock and sound timer, advance all tweens by the
	 * frame time, then act and draw the stage.
	 */
	@Override
	public void render(float delta) {
		if (gameEndAnim == false) {
			super.render(delta);
			Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

			logic(delta);
			manager.update(Gdx.graphics.getDeltaTime());
			stage.act();
			stage.draw();
		}
	}

	/**
	 * Ticks the game clock and the gap used to space card sounds.
	 */
	private void logic(float delta) {
		clock(delta);

		soundGap = soundGap + delta;
	}

	@Override
	public void dispose() {
		// Set first so that keyDown stops acting even while teardown is under way.
		dispose = true;
		super.dispose();

		// Stops auto-complete, releases the two fonts, kills all tweens and then clears and
		// disposes the stage.
		autoTimer.clear();

		font.dispose();
		boldfont.dispose();
		System.out.println("Playing screendispose");
		manager.killAll();
		stage.clear();
		stage.dispose();
	}

	/** Load all the group for this Screen */
	void loadStages() {
		// Stretches a fixed camera-sized world over the window, so positions are in
		// Assets.CAMERA_WIDTH by CAMERA_HEIGHT units.
		stage = new Stage(new StretchViewport(Assets.CAMERA_WIDTH, Assets.CAMERA_HEIGHT));

		InputMultiplexer multiplexer = new InputMultiplexer();

		// stage is the first input processor so its actors get input first
		multiplexer.addProcessor(stage);
		// Input the stage doesn't handle falls through to this screen, which receives key presses
		// through keyDown.
		multiplexer.addProcessor(this);

		Gdx.input.setInputProcessor(multiplexer);

		layer0 = new Group();
		layer1 = new Group();
		layer2 = new Group();
		layer3 = new Group();
		layer4 = new Group();
		dialogLayer = new Group();
		stage.addActor(layer0);
		stage.addActor(layer1);
		stage.addActor(layer2);
		stage.addActor(layer3);
		stage.addActor(layer4);
		stage.addActor(dialogLayer);

	}

	/**
	 * Finds a card equal to the given one in the given pile array and returns
	 * that reference
	 */

	Card getCardFromPileArray(Card card, Pile[] iPile) {

		// Compares with Card.equals, so it turns a copied or virtual card into the matching card
		// held in the given piles, or null if none.
		for (int j = 0; j <= iPile.length - 1; j++) {
			for (int i = 0; i <= iPile[j].getCards().size() - 1; i++) {
				if (iPile[j].getCards().get(i).equals(card))
					return iPile[j].getCards().get(i);

			}
		}
		return null;
	}

	/**
	 * Searches noPile, visiblePile, the cPiles and then the iPiles, and returns the live card
	 * equal to a copy rebuilt from JSON, or null.
	 */
	Card getCardFromStage(Card card) {

		for (int i = 0; i <= noPile.getCards().size() - 1; i++) {
			if (noPile.getCards().get(i).equals(card))
				return noPile.getCards().get(i);
		}

		for (int i = 0; i <= visiblePile.getCards().size() - 1; i++) {
			if (visiblePile.getCards().get(i).equals(card))
				return visiblePile.getCards().get(i);
		}

		for (int j = 0; j <= cPile.length - 1; j++) {
			for (int i = 0; i <= cPile[j].getCards().size() - 1; i++) {
				if (cPile[j].getCards().get(i).equals(card))
					return cPile[j].getCards().get(i);
			}
		}

		for (int j = 0; j <= iPile.length - 1; j++) {
			for (int i = 0; i <= iPile[j].getCards().size() - 1; i++) {
				if (iPile[j].getCards().get(i).equals(card))
					return iPile[j].getCards().get(i);
			}
		}
		return null;
	}

	// finds position on screen from the CardData position
	Vector2 findPosition(Card card) {
		// Gives the screen point a card should return to, from the pile type and number stored in
		// its snapshot; other pile types leave (0, 0).
		Vector2 vect = new Vector2();
		if (card.getPileType() == Pile.TYPE_NOPILE) {
			vect.set(solitarePositions.deckPos.x, solitarePositions.deckPos.y);
		}

		else if (card.getPileType() == Pile.TYPE_VISIBLEPILE) {
			// The visible slot depends on how many cards the visiblePile holds now: none gives
			// slot 2, one gives slot 1, more gives slot 0.
			if (visiblePile.getCards().size() == 0)
				vect.set(solitarePositions.openCardPos[2].x,
						solitarePositions.openCardPos[2].y);
			else if (visiblePile.getCards().size() == 1) {
				vect.set(solitarePositions.openCardPos[1].x,
						solitarePositions.openCardPos[1].y);

			} else {
				vect.set(solitarePositions.openCardPos[0].x,
						solitarePositions.openCardPos[0].y);
			}
		}

		else if (card.getPileType() == Pile.TYPE_CPILE) {
			for (int i = 0; i <= solitarePositions.cpilePos.length - 1; i++) {
				if (card.getPileNumber() == i)
					vect.set(solitarePositions.cpilePos[i].x,
							solitarePositions.cpilePos[i].y);
			}
		}

		else if (card.getPileType() == Pile.TYPE_IPILE) {
			// The y offset comes from getGap for the position one past the current top, using the
			// face-down spacing for the last step.
			for (int i = 0; i <= solitarePositions.ipilePos.length - 1; i++) {
				if (card.getPileNumber() == i)
					vect.set(solitarePositions.ipilePos[i].x,
							solitarePositions.ipilePos[i].y
									- (getGap(iPile[i].getCards(),
											(iPile[i].getCards().size() + 1),
											false)));
			}
		}
		return vect;
	}

	/** Undo Pressed */
	void undoPressed() {
		// Undo reverses the last logged step: a turn-over marker moves every noPile card back to
		// the visiblePile at once; otherwise the snapshot gives the card's old pile, the card (and
		// any cards lying on it) flies back, and grouped deck draws go back together.
		try {

			Card[] otherOldCard = null;
			// Removes any hint or move copies still on layer2 before new undo copies are added.
			layer2.clear();
			// An empty log does nothing; the undo button also refuses to call in when the log is
			// empty.
			if (stepsTaken.size() != 0) {
				try {
					JSONObject jObj = new JSONObject(stepsTaken.get(stepsTaken
							.size() - 1));

					// the visible pile was turned back over onto the deck
					if (jObj.getInt("value") == 1000) {
						// Takes noPile from index 0 and appends to visiblePile, the reverse of
						// putAllCardsinNOPILE, so the visible order comes back unchanged.
						int size = noPile.getCards().size();

						for (int i = 0; i <= size - 1; i++) {
							Card card = noPile.getCards().get(0);
							noPile.remove(card);
							visiblePile.add(card, layer1);
							card.getImage().setVisible(true);
						}
						screenSettings();
						stepsTaken.remove(stepsTaken.size() - 1);
						return;

					}

					// A throwaway card filled from the snapshot; it carries the pile type and
					// number the card had before the step.
					Card oldCard = new Card(1, 1);
					oldCard.setState(jObj);

					// steps with the same "match" were drawn from the deck together
					if (stepsTaken.size() >= 3) {

						// Looks at the two entries before the last; they join this undo only if
						// they carry the same "match" value and that value isn't -1, as happens
						// for cards drawn in one draw-three.
						JSONObject jObj1 = new JSONObject(stepsTaken.get(stepsTaken.size()-2));
						JSONObject jObj2 = new JSONObject(stepsTaken.get(stepsTaken.size()-3));
						
						int match = -1;
						boolean jObj1Matches = false,jObj2Matches=false;
						
						if (jObj.has("match")) {
							match = jObj.getInt("match");
						} 
						if (jObj1.has("match")) {
							if (jObj1.getInt("match") == match && match != -1) {
								jObj1Matches = true;
							}
						}
						
						if (jObj2.has("match")) {
							if (jObj2.getInt("match") == match && match != -1) {
								jObj2Matches = true;
							}
						}
						
						// With draws A, B, C logged in that order, undoing C gives otherOldCard =
						// [B, A].
						if (jObj1Matches == true && jObj2Matches == true) {
							otherOldCard = new Card[2];
							Card oldCard1 = new Card(1, 1);

							oldCard1.setState(jObj1);
							otherOldCard[0] = oldCard1;
							
							Card oldCard2 = new Card(1, 1);

							oldCard2.setState(jObj2);
							otherOldCard[1] = oldCard2;

						} else if (jObj1Matches == true) {
							otherOldCard = new Card[1];
							Card oldCard1 = new Card(1, 1);

							oldCard1.setState(jObj1);
							otherOldCard[0] = oldCard1;

						}

					}

					else if (stepsTaken.size() == 2) {
						// With only two entries, just the previous one can join the group.
						JSONObject jObj1 = new JSONObject(stepsTaken.get(stepsTaken
								.size() -2 ));

						int match = -1;
						boolean jObj1Matches = false;
						if (jObj.has("match")) {
							match = jObj.getInt("match");
						} 
						if (jObj1.has("match")) {
							if (jObj1.getInt("match") == match && match != -1) {
								jObj1Matches = true;
							}
						}

						if (jObj1Matches == true) {
							otherOldCard = new Card[1];
							Card oldCard1 = new Card(1, 1);

							oldCard1.setState(jObj1);
							otherOldCard[0] = oldCard1;

						}
					}

					// Zero means a single-card undo; a non-zero length hands the final
					// re-insertion into noPile to the grouped callback below.
					final int otherOldCardLength = otherOldCard == null ? 0 : otherOldCard.length;

					// The live card is found by equality with the snapshot; its copy flies back
					// while the real image is hidden.
					final Card card = getCardFromStage(oldCard);

					final Card fakeCard = getNewCard(card);
					fakeCard.getImage().setPosition(card.getImage().getX(),
							card.getImage().getY());
					layer2.addActor(fakeCard.getImage());

					// Computed before any pile changes, so the target reflects the old pile as it
					// is now.
					final Vector2 oldPosition = findPosition(oldCard);
					card.getImage().setVisible(false);

					Pile parentPile = getParentPile(card);

					// other parent cards are the ones which are removed from
					// current pile to go back along with the card
					final ArrayList<Card> otherParent = new ArrayList<Card>();
					// fake version of above cards
					final ArrayList<Card> otherParentFake = new ArrayList<Card>();

					// moving back other cards of the parent pile that lie on
					// top of the card
					if (parentPile.getType() == Pile.TYPE_IPILE
							&& parentPile.getTopCard().equals(card) == false) {
						// Cards after the moved card in its current iPile went there with it, so
						// copies of them fly along, each cardH/3 lower than the one before, and
						// the real ones follow the card in the callback.
						boolean match = false;

						// iterate the parent pile cards till the card being
						// moved back is found, then animate all cards after it
						for (int i = 0; i <= parentPile.getCards().size() - 1; i++) {
							// the iterator has already passed the card
							if (match) {
								// hide the card
								parentPile.getCards().get(i).getImage()
										.setVisible(false);
								// add the card to other parent
								otherParent.add(parentPile.getCards().get(i));
								// now play the animation

								final Card fakeCard1 = getNewCard(parentPile
										.getCards().get(i));
								fakeCard1.getImage().setPosition(
										parentPile.getCards().get(i).getImage()
												.getX(),
										parentPile.getCards().get(i).getImage()
												.getY());
								// added the fake version
								otherParentFake.add(fakeCard1);
								// added to layer2
								layer2.addActor(fakeCard1.getImage());
								// apply tween animation
								Tween.to(fakeCard1.getImage(),
										ActorAccessor.POS_XY, CARDSPEEDFAST)
										.target(oldPosition.x,
												oldPosition.y
														- (cardH / 3)
														* otherParentFake
																.size())
										.start(manager);

							}
							if (parentPile.getCards().get(i).equals(card)) {
								// cards from the next iteration on belong to
								// other parent
								match = true;
							}
						}
					}

					// Covers the return flight; the grouped deck copies below use the same
					// duration.
					disableEverything(CARDSPEEDFAST);

					Tween.to(fakeCard.getImage(), ActorAccessor.POS_XY,
							CARDSPEEDFAST)
							.target(oldPosition.x, oldPosition.y)
							.setCallbackTriggers(TweenCallback.COMPLETE)
							.setCallback(new TweenCallback() {

								@Override
								public void onEvent(int arg0, BaseTween<?> arg1) {

									fakeCard.getImage().remove();

									// The pile is looked up again at completion because the card's
									// pile data still points at where it sits now.
									Pile parentCard = getParentPile(card);
									parentCard.remove(card);

									for (int i = 0; i <= otherParentFake.size() - 1; i++) {
										otherParentFake.get(i).getImage()
												.remove();

										// remove the cards of other parent
										getParentPile(otherParent.get(i))
												.remove(otherParent.get(i));
									}
									otherParentFake.clear();

									// If the old iPile's top card would not accept the returning
									// card, that top card was turned face up by the move, so it is
									// closed, and a fresh copy of it is put back in its place at
									// the end of the pile.
									if (oldCard.getPileType() == Pile.TYPE_IPILE
											&& iPile[oldCard.getPileNumber()]
													.getCards().size() != 0) {
										// the previous top card was opened by
										// the move, so close it again

										if (iPile[oldCard.getPileNumber()]
												.validForTopCard(card) == false) {
											Card topcard = iPile[oldCard
													.getPileNumber()]
													.getTopCard();
											topcard.setOpen(false);
											iPile[oldCard.getPileNumber()]
													.remove(topcard);
											Card topcard1 = getNewCard(topcard);
											iPile[oldCard.getPileNumber()].add(
													topcard1, layer1, iPile[oldCard.getPileNumber()].getSize());
										}
									}
									// The snapshot's pile type and number pick the pile to return
									// to; a card returning to noPile goes to index 0 so that it is
									// drawn next again.
									Pile myParentPile = getParentPile(oldCard);

									// Here and above, cards go back through the add that leaves
									// the listener out: the undo button counts the one move.

									if (myParentPile.getType() == Pile.TYPE_NOPILE) {
										if(otherOldCardLength==0){
										myParentPile.add(card, layer1, 0);
										}
									} else {
										myParentPile.add(card, layer1, myParentPile.getSize());
									}
									if(otherOldCardLength==0){
										card.getImage().setVisible(true);
									}

									// the other parent cards follow the card
									// to its restored pile
									for (int i = 0; i <= otherParent.size() - 1; i++) {

										// Cards that rode along are appended after the card in the
										// same order, rebuilding the run.
										getParentPile(card).add(
												otherParent.get(i), layer1, getParentPile(card).getSize());
										otherParent.get(i).getImage()
												.setVisible(true);
									}
									otherParent.clear();

									screenSettings();

								}

							}).start(manager);

					// now restore the other cards drawn together one by one
					final Card[] otherOldCardTemp = new Card[otherOldCardLength];
					// Each other card of a grouped draw flies back to the deck; the entries are
					// walked from last to first, so otherOldCardTemp holds [B, A] for draws A, B,
					// C.
					if (otherOldCard != null && otherOldCard.length != 0) {
						for (int i = otherOldCard.length - 1; i >= 0; i--) {
							final Card card1 = getCardFromStage(otherOldCard[i]);

							final Card fakeCard1 = getNewCard(card1);
							fakeCard1.getImage().setPosition(
									card1.getImage().getX(),
									card1.getImage().getY());
							layer2.addActor(fakeCard1.getImage());
							card1.getImage().setVisible(false);
							final int val = i;
							otherOldCardTemp[i] = card1;
							Tween
									.to(fakeCard1.getImage(), ActorAccessor.POS_XY,
											CARDSPEEDFAST)
									.target(solitarePositions.deckPos.x,solitarePositions.deckPos.y)
									.setCallbackTriggers(
											TweenCallback.COMPLETE)

									.setCallback(new TweenCallback() {

										@Override
										public void onEvent(int arg0,
												BaseTween<?> arg1) {

											fakeCard1.getImage().remove();

											Pile parentCard1 = getParentPile(card1);
											parentCard1.remove(card1);

											Pile myParentPile1 = getParentPile(oldCard);
											// The callback of entry 0 inserts C, then B, then A at
											// noPile index 0, leaving [A, B, C, ...], so the next
											// draw produces them in the original order.
											if (val == 0) {
												for (int j =-1; j <= otherOldCardLength - 1; j++) {
													
													if(j==-1){
														myParentPile1.add(card, layer1, 0);
														card.getImage().setVisible(true);	
														System.out.println("ORDER"+ card.getValue())	;
													}
													else{
													myParentPile1.add(
															otherOldCardTemp[j],
															layer1, 0);
													otherOldCardTemp[j]
															.getImage()
															.setVisible(true);
													System.out.println("ORDER"+ otherOldCardTemp[j].getValue())	;
													}
													}

												screenSettings();
											}

										}

									}).start(manager);

						}

					}
				} catch (JSONException e) {
					System.out.println("exception 1");
				}
				// Log entries are popped right away, before any animation ends: one for the step,
				// plus one for each grouped card, so a grouped draw of three pops three.
				stepsTaken.remove(stepsTaken.size() - 1);
				if (otherOldCard != null) {
					if (otherOldCard.length != 0) {
						if (otherOldCard.length == 2) {
							stepsTaken.remove(stepsTaken.size() - 1);
							stepsTaken.remove(stepsTaken.size() - 1);
						} else if (otherOldCard.length == 1) {
							stepsTaken.remove(stepsTaken.size() - 1);
						}
					}
				}
			}
		} catch (Exception e)

		{
			e.printStackTrace();
			System.out.println("exception 2");
		}
	}

	/**
	 * Animates a glowing copy of the card (and the cards lying on it) onto
	 * the given pile's last card
	 */

	void animateCard(final Card card, Pile pile, float delay,
			final boolean shdRemove) {

		// Shows a hint: a copy of the card, and of any cards lying on it in its iPile, each with a
		// glow behind it, flies to the pile's next card position after the given delay.
		System.out.println("animateCard");

		// finding position of pile

		Vector2 pos = new Vector2();
		// For an iPile the target is one card past its top, assuming the top card is face up; for
		// a cPile it is the pile position itself.
		if (pile.getType() == Pile.TYPE_IPILE) {
			pos.set(solitarePositions.ipilePos[pile.getArrayNumber()].x,
					solitarePositions.ipilePos[pile.getArrayNumber()].y
							- getGap(pile.getCards(), pile.getSize(), true));
		} else if (pile.getType() == Pile.TYPE_CPILE)
			pos.set(solitarePositions.cpilePos[pile.getArrayNumber()].x,
					solitarePositions.cpilePos[pile.getArrayNumber()].y);

		// Each call replaces the previous lock, because disableEverything kills the earlier timer,
		// so the last hint in a sequence sets when input returns.
		disableEverything(CARDSPEEDSLOW + delay + WAITITME);
		// adding card fake image in animation.
		Image glow1 = new Image(Assets.cardglow);
		// Copies only, so the real piles are untouched whatever the hint shows.
		Card fakeCard = getNewCard(card);
		ArrayList<Card> otherCardsFake = new ArrayList<Card>();
		ArrayList<Image> otherCardsFakeGlow = new ArrayList<Image>();

		// A card below others in an iPile takes the cards lying on it along as copies.
		if (card.getPileType() == Pile.TYPE_IPILE) {
			Pile parentPile = getParentPile(card);
			int index = parentPile.getCardIndex(card);
			if (index != parentPile.getCards().size() - 1) {
				for (int i = index + 1; i <= parentPile.getCards().size() - 1; i++) {
					otherCardsFake.add(getNewCard(parentPile.getCards().get(i)));
					otherCardsFakeGlow.add(new Image(Assets.cardglow));
				}
			}
		}

		Assets.resizeCards(fakeCard.getImage());
		// The glow is 10% larger than the card and the card sits inset by 1/20 of its size,
		// centring it: for a 100 by 140 card, the glow is 110 by 154 and the card sits at (5, 7).
		glow1.setSize(fakeCard.getImage().getWidth() + fakeCard.getImage().getWidth() / 10,
				fakeCard.getImage().getHeight() + fakeCard.getImage().getHeight() / 10);
		fakeCard.getImage().setPosition(fakeCard.getImage().getWidth() / 20,
				fakeCard.getImage().getHeight() / 20);
		// The group starts offset by the same inset so the card copy lies exactly over the real
		// card.
		final Table hintCards = new Table();
		hintCards.setPosition(
				card.getImage().getX() - fakeCard.getImage().getWidth() / 20,
				card.getImage().getY() - fakeCard.getImage().getHeight() / 20);

		hintCards.addActor(glow1);

		// other cards
		for (int i = 0; i <= otherCardsFake.size() - 1; i++) {
			Assets.resizeCards(otherCardsFake.get(i).getImage());

			otherCardsFakeGlow.get(i).setSize(fakeCard.getImage().getWidth() + fakeCard.getImage().getWidth()
					/ 10, fakeCard.getImage().getHeight() + fakeCard.getImage()
					.getHeight()/ 10);

			otherCardsFake.get(i).getImage()
					.setPosition(fakeCard.getImage().getWidth() / 20,
							(fakeCard.getImage().getHeight() / 20) - ((i + 1) * cardH /3));
			otherCardsFakeGlow.get(i).setPosition(0, 0 - ((i + 1) * cardH / 3));

		}

		for (int i = 0; i <= otherCardsFakeGlow.size() - 1; i++) {
			hintCards.addActor(otherCardsFakeGlow.get(i));
		}

		hintCards.addActor(fakeCard.getImage());
		
		for (int i = 0; i <= otherCardsFake.size() - 1; i++) {
			hintCards.addActor(otherCardsFake.get(i).getImage());
		}
		
		
		// A hint that stays on screen (shdRemove false) lands a third of a card higher, so that a
		// later step can be seen in front of it.
		float correction = 0;
		
		if (shdRemove == false) {
			correction = fakeCard.getImage().getHeight() / 3;
		}
		
		// Kept hints are recorded so the final removable hint can clear them.
		if (shdRemove == false) {
			hintCardsBkup = hintCards;
			forRemovingcards.add(hintCards);
		}
		
		// The group is added to layer2 only when its tween starts, so delayed hints appear in turn
		// rather than all at once.
		Tween.to(
				hintCards,
				ActorAccessor.POS_XY,
				CARDSPEEDSLOW)
				.target(pos.x - fakeCard.getImage().getWidth() / 20,
						pos.y - fakeCard.getImage().getHeight() / 20+correction)
				.delay(delay).setCallbackTriggers(TweenCallback.ANY)
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int arg0, BaseTween<?> arg1) {
						// On completion, an empty tween of WAITITME keeps the result on screen
						// briefly before any removal.
						if (arg0 == TweenCallback.START) {
							layer2.addActor(hintCards);
						} else if (arg0 == TweenCallback.COMPLETE) {
							// Small delay before disappearing of fake image to
							// ensure user gets mininmum time to register the
							// last move.
							Tween tween = Tween.to(new Image(), ActorAccessor.POS_XY, WAITITME)
									.setCallbackTriggers(TweenCallback.COMPLETE)
									.setCallback(new TweenCallback() {

										@Override
										public void onEvent(int arg0,
												BaseTween<?> arg1) {
											// Only a removable hint clears itself together with
											// every kept hint from earlier steps.
											if (shdRemove) {
												hintCards.remove();
												hintCards.clear();
												
												if (hintCardsBkup != null) {
													hintCardsBkup.remove();
													hintCardsBkup = null;
												}
												
												for(int z=0;z<=forRemovingcards.size()-1;z++){
													forRemovingcards.get(z).remove();
												}
												forRemovingcards.clear();
											}
										}
									});
							tween.start(manager);
						}
					}
				}).start(manager);
	}

	// Copies the piles with fresh cards so moves can be tried virtually
	public static Pile[] fillPiles(Pile[] source) {
		// Builds new piles of the same type and number filled with JSON copies through
		// addCardVirtually, so that trial moves can't touch the real piles or their listeners.
		Pile[] target = new Pile[source.length];
		for (int i = 0; i <= source.length - 1; i++) {
			target[i] = new Pile(source[i].getType(), source[i].getArrayNumber());
			int size = source[i].getSize();
			for (int j = 0; j <= size - 1; j++) {
				target[i].addCardVirtually(getNewCard(source[i].getCards()
						.get(j)));
			}
		}
		return target;
	}

	// Tries moving a cPile top card back onto an iPile to see whether that
	// frees a move for some other card
	boolean superHints(float delay) {

		// Tries each non-empty cPile: its top card is moved, on fresh copies, onto an iPile that
		// accepts it, then the copies are searched for a card that doChecking passes and some
		// iPile now accepts; a find is shown as two or three chained hints.
		Pile[] virtualIpile = fillPiles(iPile);

		Pile[] virtualCpile = fillPiles(cPile);
		boolean isSomeHint = false;
		for (int i = 0; i <= virtualCpile.length - 1; i++) {

			isSomeHint = false;

			// fresh virtual copies for every cPile
			virtualIpile = fillPiles(iPile);
			// Fresh copies for each cPile, so trial moves from one cPile don't carry over to the
			// next.
			virtualCpile = fillPiles(cPile);
			if (virtualCpile[i].getCards().size() == 0)
				continue;

			eachIPile:
			for (int j = 0; j <= virtualIpile.length - 1; j++) {
				if(isSomeHint==true){
					break eachIPile;
				}
					
				if (virtualIpile[j].getCards().size() == 0
						|| virtualCpile[i].getCards().size() == 0) continue eachIPile;
				// isValidCard decides whether the cPile top card may sit on this iPile's top card.
				if (virtualIpile[j].isValidCard(virtualIpile[j].getTopCard(), virtualCpile[i].getTopCard())) {
					final Card card = virtualCpile[i].getTopCard();
					virtualCpile[i].removeVirtually(card);
					virtualIpile[j].addCardVirtually(card);

					boolean freedCardFound = false;

					// Places the copy's image at its cPile, which is where a card taken off that
					// pile would start.
					card.getImage().setPosition(solitarePositions.cpilePos[i].x,
							solitarePositions.cpilePos[i].y);

					findFreedCard: for (int h = 0; h <= virtualIpile.length - 1; h++) {

						if (freedCardFound == true) {
							break findFreedCard;
						}
						for (int u = 0; u <= virtualIpile[h].getCards().size() - 1; u++) {
							if (freedCardFound == true)
								break findFreedCard;

							final Card freedCard = virtualIpile[h].getCards()
									.get(u);
							// Tests each card of the copied iPiles with doChecking, then searches
							// the iPiles for one whose validForTopCard accepts it.
							if (virtualIpile[h].doChecking(freedCard)) {
								
								for (int k = 0; k <=virtualIpile.length - 1; k++) {

									if (virtualIpile[k].validForTopCard(freedCard)) {

										isSomeHint = true;
										freedCardFound = true;
										
										System.out.println("1");
										
										// The virtual card is mapped back to the live card so that
										// the hint animates from its real screen position.
										Card realCard = getCardFromStage(card);
										Pile realParent = getParentPile(realCard);
										Card realCard1 = null;

										if (realParent.getSize() > 1)

										{
											if (realParent.getTopCard().equals(
													realCard) == false)

											{
												realCard1 = getCardFromPileArray(realParent.getTopCard(), virtualIpile);

												final Card topCard = realParent
														.getTopCard();

												if (realCard1 != null) 
												{

													final Pile pile1 = virtualIpile[realCard1
															.getPileNumber()];

													delay = delay
															+ CARDSPEEDSLOW
															+ WAITITME;
													
													animateCard(topCard,
															pile1, delay, false);

												}

											}
										}

										// Each chained hint waits CARDSPEEDSLOW + WAITITME (1.5 s)
										// more than the one before; the cPile move stays visible
										// and the freed move removes everything at its end.
										Card fakeCard = getCardFromStage(card);

										final Pile pile = virtualIpile[j];

										delay = delay + CARDSPEEDSLOW
												+ WAITITME;
										
										// show where the cPile card goes
										animateCard(fakeCard, pile, delay, false);

										System.out.println("2");
										
										Card fakeCard1 = getCardFromStage(freedCard);

										final Pile pile1 = virtualIpile[k];

										delay = delay + CARDSPEEDSLOW
												+ WAITITME;
										
										// show the move this frees up
										animateCard(fakeCard1, pile1, delay,
												true);

									}
								}

							}
						}
					}

				}
			}

		}

		return isSomeHint;

	}

	/** Hint functionality (check game and suggest hint) */

	boolean hintPressed() {
		// Starting one step below zero means the first hint found gets delay 0, the next 1.5 s,
		// then 3 s.
		float delay = -(CARDSPEEDSLOW + WAITITME);
		boolean isSomeHint = false;
		// First pass: for each card in each iPile that doChecking passes, the first iPile that
		// accepts it is hinted.
		for (int i = 0; i <= iPile.length - 1; i++) {
			for (int j = 0; j <= iPile[i].getCards().size() - 1; j++) {

				// check if the card can be moved somewhere
				final Card card = iPile[i].getCards().get(j);
				if (iPile[i].doChecking(card)) {
					for (int k = 0; k <= iPile.length - 1; k++) {
						if (iPile[k].validForTopCard(card)) {
							isSomeHint = true;
							final Pile pile = iPile[k];

							delay = delay + CARDSPEEDSLOW + WAITITME;
							animateCard(card, pile, delay, true);

							break;
						}
					}
				}
			}
		}
		// Second pass: each iPile's top card is offered to the cPiles, and the first that accepts
		// it is hinted.
		for (int i = 0; i <= iPile.length - 1; i++) {
			if (iPile[i].getCards().size() == 0)
				continue;
			final Card card = iPile[i].getTopCard();
			for (int j = 0; j <= cPile.length - 1; j++) {
				if (cPile[j].validForTopCard(card)) {
					isSomeHint = true;
					final Pile pile = cPile[j];

					// for Animation
					delay = delay + CARDSPEEDSLOW + WAITITME;
					animateCard(card, pile, delay, true);

					break;
				}
			}
		}

		// The visiblePile top card is hinted to a cPile if one accepts it, otherwise to the first
		// accepting iPile.
		if (visiblePile.getCards().size() != 0) {
			Card card = visiblePile.getTopCard();

			boolean isAnything = false;
			for (int j = 0; j <= cPile.length - 1; j++) {
				if (cPile[j].validForTopCard(card)) {
					isSomeHint = true;
					final Pile pile = cPile[j];
					// for Animation
					delay = delay + CARDSPEEDSLOW + WAITITME;
					animateCard(card, pile, delay, true);

					isAnything = true;
					break;
				}
			}
			if (isAnything == false) {
				for (int j = 0; j <= iPile.length - 1; j++) {
					if (iPile[j].validForTopCard(card)) {
						isSomeHint = true;
						final Pile pile = iPile[j];

						delay = delay + CARDSPEEDSLOW + WAITITME;
						animateCard(card, pile, delay, true);

						break;
					}
				}
			}
		}
		
		// Only when no direct move exists is the deeper cPile-to-iPile search tried, continuing
		// the same delay chain.
		if(isSomeHint==false){
			isSomeHint = superHints(delay);
		}
		
		return isSomeHint;
	}

	/**
	 * Tints every card image in the pile with the given colour.
	 */
	void highlightPile(Pile pile, Color color) {
		for (int i = 0; i <= pile.getCards().size() - 1; i++) {
			pile.getCards().get(i).getImage().setColor(color);
		}
	}

	/**
	 * A seed of -1 gives a random shuffle; a stored seed replays that deal.
	 */
	void newPressed(int seedValue) {
		newGame(seedValue);

	}

	/** Screen related Functionality */
	void setStage() {
		// Reapplies the camera-sized world and centres the camera on the window size.
		stage.getViewport().setWorldSize(Assets.CAMERA_WIDTH, Assets.CAMERA_HEIGHT);
		stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
	}

	/** Load Tween */
	void loadTween() {
		// The accessor is registered for Actor, so every scene2d actor here can be tweened by
		// position or opacity through ActorAccessor.
		manager = new TweenManager();
		Tween.registerAccessor(Actor.class, new ActorAccessor());
	}

	/** Button panel Animation */

	void openPanel() {
		// Made visible first so it can be seen as it slides up to a quarter button height below y
		// 0.
		buttonPanel.setVisible(true);
		Tween.to(buttonPanel, ActorAccessor.POS_XY, 0.25f)
				.target(0, -btn_undo.getHeight() / 4).start(manager);
	}

	/**
	 * Slides the panel down to its hidden position and hides it when the tween completes.
	 */
	void closePanel() {
		Tween.to(buttonPanel, ActorAccessor.POS_XY, 0.25f)
				.target(0, -buttonPanel.getHeight() - btn_undo.getHeight() / 4)
				.start(manager).setCallbackTriggers(TweenCallback.COMPLETE)
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int arg0, BaseTween<?> arg1) {
						if (arg0 == TweenCallback.COMPLETE) {
							buttonPanel.setVisible(false);
						}
					}

				});
	}

	/**
	 * Wide screens put the four buttons in one row with gaps of a tenth of a button: the row is
	 * 4.3 button widths, so it starts 2.15 widths left of centre and the panel is 1.75 buttons
	 * tall. Tall screens use two by two at the quarter and three-quarter widths, with a panel 3
	 * buttons tall.
	 */
	void setSettingsButtonLayout() {
		// land
		if (Assets.CAMERA_WIDTH > Assets.CAMERA_HEIGHT) {
			float startPoint = (Assets.CAMERA_WIDTH / 2)
					- ((btn_undo.getWidth() * 4) + (btn_undo.getWidth() / 10) * 3)
					/ 2;
			btn_undo.setPosition(startPoint, btn_undo.getHeight() / 2);
			btn_hint.setPosition(btn_undo.getWidth() + startPoint
					+ btn_undo.getWidth() / 10, btn_undo.getHeight() / 2);
			btn_newgame.setPosition(btn_undo.getWidth() * 2 + startPoint
					+ (btn_undo.getWidth() / 10) * 2, btn_undo.getHeight() / 2);
			btn_retry.setPosition(btn_undo.getWidth() * 3 + startPoint
					+ (btn_undo.getWidth() / 10) * 3, btn_undo.getHeight() / 2);
			buttonPanel
					.setSize(
							Assets.CAMERA_WIDTH,
							btn_undo.getHeight() * 3 / 4 + btn_undo.getHeight());
		}
		// port
		else {
			btn_undo.setPosition((Assets.CAMERA_WIDTH / 4)
					- btn_undo.getWidth() / 2, (btn_undo.getHeight() * 3 / 4)
					+ btn_undo.getHeight());
			btn_hint.setPosition((Assets.CAMERA_WIDTH * 3 / 4)
					- btn_hint.getWidth() / 2, (btn_undo.getHeight() * 3 / 4)
					+ btn_undo.getHeight());
			btn_newgame.setPosition((Assets.CAMERA_WIDTH / 4)
					- btn_newgame.getWidth() / 2, btn_undo.getHeight() / 2);
			btn_retry.setPosition(Assets.CAMERA_WIDTH * 3 / 4
					- btn_retry.getWidth() / 2, btn_undo.getHeight() / 2);
			buttonPanel.setSize(Assets.CAMERA_WIDTH, btn_undo.getHeight() * 3);
		}

	}

	/**
	 * Builds the score, clock and move labels as touch-disabled TextButtons on layer3, and puts
	 * the coin and score inside scoreTable; bgSettings positions them later.
	 */
	void initialiseTopLayout() {

		TextButton.TextButtonStyle sty = new TextButton.TextButtonStyle(null,
				null, null, font);
		TextButton.TextButtonStyle sty1 = new TextButton.TextButtonStyle(
				skin.getDrawable("betbg"), null, null, font);
		TextButton.TextButtonStyle sty2 = new TextButton.TextButtonStyle(
				skin.getDrawable("betbg"), null, null, font);
		// Labels are not touchable, so taps on them fall through to actors below.
		txt_score = new TextButton("Score", sty);
		txt_score.setTouchable(Touchable.disabled);
		txt_time = new TextButton("Time", sty1);
		txt_time.setTouchable(Touchable.disabled);
		txt_moves = new TextButton("Time", sty2);
		txt_moves.setTouchable(Touchable.disabled);
		coin = new Image(skin.getDrawable("coin"));
		
		Vector2 size = Assets.resize(coin.getWidth(), coin.getHeight(), Assets.CAMERA_WIDTH * 0.053125f, true);
		coin.setSize(size.x, size.y);

		layer3.addActor(txt_time);
		layer3.addActor(txt_moves);

		scoreTable = new Table();
		scoreTable.setBackground(skin.getDrawable("betbg"));
		layer3.addActor(scoreTable);
		scoreTable.addActor(coin);
		scoreTable.addActor(txt_score);

	}

	void setPositionsfortopLayout() {

	}

	/**
	 * Only the flag changes; clock reads it every frame.
	 */
	void startClock() {
		startClock = true;
	}

	void stopClock() {
		startClock = false;
	}

	/**
	 * Stops the clock and zeroes it on screen and in storage.
	 */
	void resetClock() {
		stopClock();
		min = 0;
		sec = 0;
		updatetxt_time();
		Preferences pref = Gdx.app.getPreferences(Assets.PREFERENCES);
		pref.putInteger("min", 0);
		pref.putInteger("sec", 0);
		pref.flush();
	}

	/**
	 * Adds frame time and ticks one second once a full second has built up; the counter then
	 * starts again at zero.
	 */
	void clock(float deltatick) {
		if (startClock) {
			deltaseconds = deltaseconds + deltatick;
			if (deltaseconds >= 1) {
				deltaseconds = 0;
				sec++;
				if (sec >= 60) {
					min++;
					sec = 0;
				}

				updatetxt_time();
			}
		}

	}

	/**
	 * Rewrites the mm:ss text and centres it horizontally in the top bar.
	 */
	void updatetxt_time() {
		txt_time.setText(clockString(min, sec));
		txt_time.setPosition(
				(Assets.CAMERA_WIDTH / 2) - (txt_time.getWidth() / 2), topbar
						.getY()
						+ (((topbar.getHeight() / 2) - txt_time.getHeight() / 2)));
		txt_time.pack();
	
		// blink the time in the last seconds before the time bonus is lost
		if ((min == MINUTEBONUS - 1) && (sec > 49)) {
			// During minute MINUTEBONUS - 1 with seconds 50 to 59, the clock text turns red on
			// even seconds and white on odd ones.
			if (sec % 2 == 0) {
				txt_time.getStyle().fontColor = Color.RED;
			} else {
				txt_time.getStyle().fontColor = Color.WHITE.add(1, 1, 1, 1);
			}
		}
		
		
	}

	/**
	 * Pads each part to two digits: (3, 7) gives "03:07", while a count of 10 or more prints as it
	 * is.
	 */
	String clockString(int min, int sec) {
		String minString, secString;
		if (min <= 9)
			minString = "0" + min;
		else
			minString = min + "";

		if (sec <= 9)
			secString = "0" + sec;
		else
			secString = sec + "";

		return minString + ":" + secString;
	}

	/**
	 * Places the coin a quarter of its width in from the left and the score text after it; the
	 * table is as wide as the coin plus half and the wider of the score and clock texts, and as
	 * tall as the clock label.
	 */
	void updateScore() {
		txt_score.setText(score + "");

		txt_score.pack();
		coin.setPosition(coin.getWidth() / 4, scoreTable.getHeight() / 2
				- (coin.getHeight() / 2));
		txt_score.setPosition((coin.getWidth() / 4) + (coin.getWidth() / 8)
				+ coin.getWidth(), scoreTable.getHeight() / 2
				- (txt_score.getHeight() / 2));

		float tableW = txt_score.getPrefWidth();
		if (txt_score.getPrefWidth() < txt_time.getPrefWidth()) {
			tableW = txt_time.getPrefWidth();
		}

		scoreTable.setSize((3 * coin.getWidth() / 2) + tableW, txt_time.getHeight());
		scoreTable.setPosition((coin.getWidth() / 4),
				topbar.getY()
						+ (((topbar.getHeight() / 2) - scoreTable.getHeight() / 2)));
	}

	void updateMoves() {
		txt_moves.setText("Moves:" + moves);
		txt_moves.pack();
		txt_moves.setPosition(Assets.CAMERA_WIDTH
				- txt_moves.getPrefWidth() - (coin.getWidth() / 4),
				topbar.getY() + (((topbar.getHeight() / 2) - scoreTable.getHeight() / 2)));
	}

	/**
	 * Counts one move and redraws the counter; persistence happens in pause.
	 */
	void incrementMove() {
		moves++;
		updateMoves();
	}

	/**
	 * Adds the change and stops at zero: a score of 2 with a hint charge of -3 becomes 0.
	 */
	void changeScore(long newVal) {
		score = score + newVal;
		if (score < 0) {
			score = 0;
		}
		updateScore();
	}

	Table createbuttonPanel(Skin skin) {
		// Builds the panel and wires its buttons only on the first call; later calls return the
		// same panel.
		if (buttonPanel == null) {
			buttonPanel = new Table();
			Button.ButtonStyle sty = new Button.ButtonStyle(
					skin.getDrawable("btnundo"),
					skin.getDrawable("btnundo_sel"), null);
			sty.disabled = skin.getDrawable("btnundo_sel");
			btn_undo = new Button(sty);

			Button.ButtonStyle sty2 = new Button.ButtonStyle(
					skin.getDrawable("btnhint"),
					skin.getDrawable("btnhint_sel"), null);
			sty2.disabled = skin.getDrawable("btnhint_sel");
			btn_hint = new Button(sty2);

			Button.ButtonStyle sty1 = new Button.ButtonStyle(
					skin.getDrawable("btnnewgame"),
					skin.getDrawable("btnnewgame_sel"), null);
			sty1.disabled = skin.getDrawable("btnnewgame_sel");
			btn_newgame = new Button(sty1);

			Button.ButtonStyle sty3 = new Button.ButtonStyle(
					skin.getDrawable("btn_retry"),
					skin.getDrawable("btn_retry_sel"), null);
			sty3.disabled = skin.getDrawable("btn_retry_sel");
			btn_retry = new Button(sty3);
			// All four buttons take the undo button's size, scaled from its drawable so that its
			// width is about 29% of the camera width.
			Vector2 size1 = Assets.resize(btn_undo.getWidth(), btn_undo.getHeight(), Assets.CAMERA_WIDTH*0.290625f, true);
			btn_undo.setSize(size1.x,size1.y);
			btn_hint.setSize(size1.x,size1.y);
			btn_retry.setSize(size1.x,size1.y);
			btn_newgame.setSize(size1.x,size1.y);
			buttonPanel.addActor(btn_undo);
			buttonPanel.addActor(btn_hint);
			buttonPanel.addActor(btn_retry);
			buttonPanel.addActor(btn_newgame);

			buttonPanel.setBackground(skin.getDrawable("betbg"));

			// Lays out buttons first because the hidden position below depends on the panel height
			// set there.
			setSettingsButtonLayout();

			// panel starts hidden below the screen
			buttonPanel.setPosition(0f, -buttonPanel.getHeight()
					- btn_undo.getHeight() / 4);
			buttonPanel.setVisible(false);

			btn_undo.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {

					if (event.getPointer() > 0) // not multitouch
						return;

					// Undo costs 1 point and a move, and it forfeits the undo/hint bonus. With no
					// step taken it does nothing.
					if (btn_undo.isDisabled() || stepsTaken.size() == 0) {
						return;
					}

					Assets.playSound(s_button);
					// The move count and the charge apply even if undoPressed finds nothing it can
					// reverse.
					undoPressed();
					incrementMove();
					changeScoreWithAnimation(
							undoScore,
							btn_undo.getX() + btn_undo.getWidth() / 2,
							btn_undo.getY() + btn_undo.getHeight() / 2);
					isUndoUsed = true;

				}
			});

			btn_hint.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (event.getPointer() > 0) // not multitouch
						return;

					if (btn_hint.isDisabled()) {
						return;
					}

					Assets.playSound(s_button);

					// The charge and the loss of the bonus apply only when some hint was found and
					// shown.
					if (hintPressed()) {

						changeScoreWithAnimation(hintScore, btn_hint.getX()
								+ btn_hint.getWidth() / 2, btn_hint.getY()
								+ btn_hint.getHeight() / 2);
						isUndoUsed = true;
					}
				}
			});

			btn_newgame.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (event.getPointer() > 0) // not multitouch
						return;

					if (btn_newgame.isDisabled()) {
						return;
					}
					Assets.playSound(s_button);
					closePanel();
					// Deals a randomly shuffled game; the -1 seed skips the seeded shuffle.
					newPressed(-1);
					game.platformSpecific.launchAds(2000);
				}
			});

			btn_retry.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {

					if (event.getPointer() > 0) // not multitouch
						return;

					if (btn_retry.isDisabled()) {
						return;
					}
					Assets.playSound(s_button);
					closePanel();
					Preferences pref = Gdx.app.getPreferences(Assets.PREFERENCES);
					// Replays the stored seed; with none stored, -1 gives a random deal.
					newPressed(pref.getInteger("seedValue", -1));
					game.platformSpecific.launchAds(2000);
				}
			});

		}

		return buttonPanel;
	}

	/**
	 * Shows the floating amount at the given point, then applies it to the score.
	 */
	void changeScoreWithAnimation(int score, float x, float y) {
		animateScore(score, x, y);
		changeScore(score);

	}

	void addAllActors() {
		// fonts
		font = game.assetmanager.get(Assets.fontDir	+ "/font1.fnt", BitmapFont.class);
		boldfont = game.assetmanager.get(Assets.fontDir + "/boldfont.fnt", BitmapFont.class);
		// gui
		Image img = new Image(Assets.cards.get(1));

		// Card size comes from one resized card image and is shared by every pile's layout and
		// gap.
		Assets.resizeCards(img);
		cardW = img.getWidth();
		cardH = img.getHeight();

		skin = new Skin(Assets.atlas);

		bg = new Image(skin.getDrawable("bg"));
		
		// A colour string Color.valueOf can't parse falls back to the fixed default.
		try {
			bg.setColor(Color.valueOf(bgColor));

		} catch (Exception e) {
			bg.setColor(Color.valueOf("4bc416"));

		}

		layer0.addActor(bg);

		// Uses the background drawable, but the opacity set next is disablerOpacity (0), so it
		// stays invisible while still catching touches when shown.
		disabler = new Image(skin.getDrawable("bg"));
		disabler.setColor(disabler.getColor().r, disabler.getColor().g, disabler
				.getColor().b, disablerOpacity);
		layer3.addActor(disabler);
		disabler.setVisible(false);

		topbar = new Image(skin.getDrawable("gametitlebg"));
		
		try {
			topbar.setColor(Color.valueOf(bgColor));

		} catch (Exception e) {
			topbar.setColor(Color.valueOf("4bc416"));

		}
		layer0.addActor(topbar);

		// The panel lives on layer3 so it draws above the cards and gets taps first.
		layer3.addActor(createbuttonPanel(skin));

		// Slot markers are created once here; iPileSettings and cPileSettings move them on each
		// layout.
		for (int i = 0; i <= ipileTrans.length - 1; i++) {
			ipileTrans[i] = new Image(skin.getDrawable("trans"));
			ipileTrans[i].setSize(cardW*0.95f, cardH);
			layer0.addActor(ipileTrans[i]);
		}
		for (int i = 0; i <= cpileTrans.length - 1; i++) {
			cpileTrans[i] = new Image(skin.getDrawable("transa"));
			cpileTrans[i].setSize(cardW*0.95f, cardH);
			layer0.addActor(cpileTrans[i]);
		}

		// deckImage and emptyDeckImage share the deck position; noPileSettings shows one of them
		// at a time.
		deckImage = cardBack();
		deckImage.setSize(cardW, cardH);
		layer0.addActor(deckImage);

		emptyDeckImage = new Image(skin.getDrawable("replacetrans"));
		emptyDeckImage.setSize(cardW, cardH);
		layer0.addActor(emptyDeckImage);
		emptyDeckImage.setVisible(false);

		// The background is the bottom actor, so only taps that hit no card or control reach it
		// and toggle the panel.
		bg.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (event.getPointer() > 0) // not multitouch
					return;
				if (buttonPanel.isVisible()) {
					closePanel();
				} else {
					openPanel();
				}
			}

		});

		initialiseTopLayout();

	}

	/**
	 * Tints a new card back with Assets.cardcolor, which initialiseDefaults sets, falling back to
	 * a fixed colour if parsing fails.
	 */
	public static Image cardBack() {
		Image cardBackImage = new Image(Assets.cardback);

		try {
			cardBackImage.setColor(Color.valueOf(Assets.cardcolor));

		} catch (Exception e) {
			cardBackImage.setColor(Color.valueOf("a50000"));

		}
		return cardBackImage;
	}

	/** Resize Related settings */
	@Override
	public void resize(int width, int height) {
		// Window size is read again inside onResize from Gdx.graphics, so the arguments are not
		// needed.
		onResize();

	}

	/**
	 * Reloads the camera size, then lays out the table again unless a deal is still animating,
	 * since a layout then would jump cards to their final places in the middle of their flight.
	 */
	void onResize() {
		Assets.loadCameras();
		stage.getViewport().setWorldSize(Assets.CAMERA_WIDTH, Assets.CAMERA_HEIGHT);
		stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		if (newGame && newGameAnim) {
			screenSettings();
		} else if (newGame == false) {
			screenSettings();
		}
	}

	/** Position setting function */
	void bgSettings() {
		// Stretches the background and the input blocker over the whole world.
		bg.setPosition(0, 0);
		bg.setSize(Assets.CAMERA_WIDTH, Assets.CAMERA_HEIGHT);
		bg.setOrigin(bg.getWidth() / 2, bg.getHeight() / 2);
		bg.invalidate();

		disabler.setPosition(0, 0);
		disabler.setSize(Assets.CAMERA_WIDTH, Assets.CAMERA_HEIGHT);
		disabler.setOrigin(disabler.getWidth() / 2, disabler.getHeight() / 2);
		disabler.invalidate();

		// The top bar is a tenth of the shorter side tall: on a 480 by 800 world it is 48 high.
		float value = 0;

		if (Assets.CAMERA_WIDTH > Assets.CAMERA_HEIGHT) {

			value = Assets.CAMERA_HEIGHT;
		} else {
			value = Assets.CAMERA_WIDTH;
		}

		topbar.setSize(Assets.CAMERA_WIDTH, value / 10);
		topbar.setPosition(0, Assets.CAMERA_HEIGHT - (value / 10));
		topbar.setOrigin(topbar.getWidth() / 2, topbar.getHeight() / 2);
		topbar.invalidate();
		topbarSize = topbar.getHeight();
		updatetxt_time();
		updateScore();
		updateMoves();
	}

	/**
	 * Places each iPile's cards down from the pile position by getGap, and gives listeners only to
	 * open cards, so face-down cards ignore touch.
	 */
	void iPileSettings() {
		for (int i = 0; i <= iPile.length - 1; i++) {
			ArrayList<Card> cards = iPile[i].getCards();
			float diff= (cardW - ipileTrans[i].getWidth())/2;
			ipileTrans[i].setPosition(solitarePositions.ipilePos[i].x +diff,
					solitarePositions.ipilePos[i].y);
			for (int j = 0; j <= cards.size() - 1; j++) {
				cards.get(j).getImage().setPosition(
						solitarePositions.ipilePos[i].x,
						solitarePositions.ipilePos[i].y
								- getGap(cards, j, false));
				// Listeners are removed before being added again so that a card that has turned or
				// moved ends up with exactly what its current state allows.
				removeCardListener(cards.get(j).getImage());
				if (cards.get(j).isOpen()) {
					addCardListener(cards.get(j).getImage());
				}
			}
		}
	}

	/**
	 * Returns the y offset of position pos: the sum of cardH/3 for each open card before it and
	 * cardH/8 for each closed one; for pos at or past the size, the last term uses the open flag
	 * instead of the top card.
	 */
	float getGap(ArrayList<Card> cards, int pos, boolean open) {
		if (pos == 0) {
			return 0;
		}
		float gap = 0;
		// Example: cards [closed, open, open] and pos 2 give cardH/8 + cardH/3; pos 0 returns 0
		// before the loop.
		for (int i = 1; i <= cards.size() - 1; i++) {
			Card card = cards.get(i - 1);
			if (card.isOpen()) {
				gap = gap + cardH / 3;
			} else {
				gap = gap + cardH / 8;
			}
			if (i == pos) {
				return gap;
			}
		}
		// Example: cards [closed, open], pos 2, open true gives cardH/8 from the loop plus cardH/3
		// here.
		if (pos > cards.size() - 1) {
			if (open) {
				gap = gap + cardH / 3;
			} else {
				gap = gap + cardH / 8;
			}
		}
		return gap;
	}

	/**
	 * All of a cPile's cards share one spot and only the top card gets listeners.
	 */
	void cPileSettings() {
		for (int i = 0; i <= cPile.length - 1; i++) {
			ArrayList<Card> cards = cPile[i].getCards();
			float diff= (cardW - cpileTrans[i].getWidth())/2;
			cpileTrans[i].setPosition(solitarePositions.cpilePos[i].x + diff,
					solitarePositions.cpilePos[i].y);

			for (int j = 0; j <= cards.size() - 1; j++) {
				cards.get(j).getImage()
						.setPosition(solitarePositions.cpilePos[i].x,
								solitarePositions.cpilePos[i].y);
				removeCardListener(cards.get(j).getImage());
				if (j == cards.size() - 1)
					addCardListener(cards.get(j).getImage());
			}
		}
	}

	/**
	 * Stacks every visible card at slot 2, then fans the last three (or two) over slots 2, 1 and
	 * 0, and lets only the last card be touched.
	 */
	void visiblePileSettings() {
		// only the last card is clickable

		for (int i = 0; i <= visiblePile.getCards().size() - 1; i++) {
			Card card = visiblePile.getCards().get(i);
			removeCardListener(card.getImage());
			card
					.getImage()
					.setPosition(solitarePositions.openCardPos[2].x,
							solitarePositions.openCardPos[2].y);
			if (i == visiblePile.getCards().size() - 1) {
				addCardListener(card.getImage());
			}
		}

		if (visiblePile.getCards().size() >= 3) {
			visiblePile
					.getCards()
					.get(visiblePile.getCards().size() - 3)
					.getImage()
					.setPosition(solitarePositions.openCardPos[2].x,
							solitarePositions.openCardPos[2].y);
			visiblePile
					.getCards()
					.get(visiblePile.getCards().size() - 2)
					.getImage()
					.setPosition(solitarePositions.openCardPos[1].x,
							solitarePositions.openCardPos[1].y);
			visiblePile
					.getCards()
					.get(visiblePile.getCards().size() - 1)
					.getImage()
					.setPosition(solitarePositions.openCardPos[0].x,
							solitarePositions.openCardPos[0].y);

		} else if (visiblePile.getCards().size() == 2) {
			visiblePile.getCards().get(0).getImage().setPosition(solitarePositions.openCardPos[2].x,solitarePositions.openCardPos[2].y);
			visiblePile.getCards().get(1).getImage().setPosition(solitarePositions.openCardPos[1].x,solitarePositions.openCardPos[1].y);
		}

		if (visiblePile.getCards().size() == 1) {
			visiblePile.getCards().get(0).getImage().setPosition(solitarePositions.openCardPos[2].x,solitarePositions.openCardPos[2].y);
		} 
	}

	/**
	 * Keeps noPile cards hidden and untouchable and swaps the deck picture for the empty one when
	 * noPile runs out.
	 */
	void noPileSettings() {
		for (int i = 0; i <= noPile.getCards().size() - 1; i++) {
			Card card = noPile.getCards().get(i);
			removeCardListener(card.getImage());
			card.getImage().setVisible(false);
		}
		if (noPile.getSize() == 0) {
			toggleDeckImage(false);
		} else {
			toggleDeckImage(true);
		}
	}

	void toggleDeckImage(boolean showCardBack) {
		if (showCardBack) {
			// card back
			deckImage.setVisible(true);
			emptyDeckImage.setVisible(false);
		} else {
			// replace image
			deckImage.setVisible(false);
			emptyDeckImage.setVisible(true);
		}
	}

	/**
	 * Positions must be recomputed before any pile is placed, since every placement reads
	 * solitarePositions.
	 */
	void screenSettings() {
		bgSettings();
		// The right-handed setting is passed in so the computed positions follow it.
		solitarePositions.resize(isrightHanded);
		cPileSettings();
		iPileSettings();

		deckImage.setPosition(solitarePositions.deckPos.x,
				solitarePositions.deckPos.y);
		emptyDeckImage.setPosition(solitarePositions.deckPos.x,
				solitarePositions.deckPos.y);
		noPileSettings();
		visiblePileSettings();

		setSettingsButtonLayout();
	}

	/**
	 * Clears both click flags at the start of a touch.
	 */
	void initialValues() {
		clickListenerWorked = false;
		yetAClick = false;
	}
	
	// blocks input and the undo/hint buttons for the given time
	void disableEverything(float time) {
		// -1 asks for a fixed five-second lock.
		float f = (time == -1) ? 5 : time;
		// Cancels any running unlock timer so that the newest call decides when input returns.
		manager.killTarget(disabler);
		btn_undo.setDisabled(true);
		btn_hint.setDisabled(true);
		disabler.setVisible(true);
		// Tweening to the opacity it already has is only a timer; on completion the blocker hides
		// and undo and hint work again.
		Tween.to(disabler, ActorAccessor.OPACITY, f).target(disablerOpacity)
				.setCallbackTriggers(TweenCallback.COMPLETE)
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int arg0, BaseTween<?> arg1) {
						disabler.setVisible(false);
						btn_undo.setDisabled(false);
						btn_hint.setDisabled(false);
					}

				}).start(manager);

	}

	/**
	 * Starts a drag: the real card is hidden and a copy on layer2 follows the pointer; for a card
	 * below others in an iPile, copies of the cards after it follow too.
	 */
	void cardTouched(CardImage cardImage, float x, float y) {
		cardPicked = cardImage;
		cardPicked.setVisible(false);
		cardPickedDummy = new CardImage(cardPicked.getDrawable(),
				cardPicked.getData());
		cardPickedDummy.setPosition(cardPicked.getX(), cardPicked.getY());
		layer2.addActor(cardPickedDummy);
		
		// collect the cards lying on the picked card
		if (cardPicked.getData().getPileType() != Pile.TYPE_IPILE
				|| !iPile[cardPicked.getData().getPileNumber()].getTopCard()
						.equals(cardPicked.getData())) {
			// Collects, in pile order, every card that comes after the touched one.
			ArrayList<Card> cards = iPile[cardPicked.getData().getPileNumber()]
					.getCards();

			boolean nowFill = false;
			for (int i = 0; i <= cards.size() - 1; i++) {
				Card card = cards.get(i);
				if (card.equals(cardPicked.getData())) {
					nowFill = true;
				}
				if (nowFill && !card.equals(cardPicked.getData())) {
					othercardPicked.add(card.getImage());
				}
			}

		}

		for (int i = 0; i <= othercardPicked.size() - 1; i++) {
			othercardPickedDummy.add(new CardImage(
					othercardPicked.get(i).getDrawable(), othercardPicked.get(i).getData()));
			othercardPicked.get(i).setVisible(false);
			othercardPickedDummy.get(othercardPickedDummy.size() - 1)
					.setPosition(othercardPicked.get(i).getX(),
							othercardPicked.get(i).getY());
			layer2.addActor(othercardPickedDummy.get(othercardPickedDummy.size() - 1));
		}
		// Touch point inside the card, kept so that dragging holds the same grab offset.
		lastX = x;
		lastY = y;
	}
	
	/**
	 * Moves the dragged copies to follow the pointer; it does nothing unless a card was picked.
	 */
	void cardDragged(float x, float y) {
		if (cardPicked == null || cardPickedDummy == null)
			return;
		// Reads the raw pointer and unprojects it into world coordinates rather than using the
		// listener-local x and y.
		Vector3 pos = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
		stage.getCamera().unproject(pos);
		x = pos.x;
		y = pos.y;
		// The copy's corner is the pointer minus the grab offset; the cards riding on it sit
		// cardH/3 lower each.
		cardPickedDummy.setPosition(x - lastX, y - lastY);
		for (int i = 0; i <= othercardPickedDummy.size() - 1; i++) {
			othercardPickedDummy.get(i).setPosition(x - lastX,
					((y - lastY)) - ((cardH / 3) * (i + 1)));
		}

	}

	/**
	 * Grab offset written by cardTouched and read by cardDragged.
	 */
	float lastX, lastY;

	/**
	 * Spacing for a single card: cardH/3 when open, cardH/8 when closed.
	 */
	public float getGap(boolean isOpen) {
		return isOpen ? cardH / 3 : cardH / 8;
	}

	/**
	 * Builds a new Card and loads the original's JSON state into it, used for undo snapshots,
	 * animation copies and virtual piles.
	 */
	static Card getNewCard(Card card) {
		Card newCard = new Card(1, 1);
		newCard.setState(card.toJsonObject());
		return newCard;
	}

	/**
	 * Ends a drag: a click defers to clickListener, a drop over an accepting iPile moves the card
	 * with the cards on it, a drop over an accepting cPile moves a top card alone, and anything
	 * else flies back.
	 */
	void cardReleased() {
		if (cardPicked == null || cardPickedDummy == null) 
			return;
		// On a click, the real card is shown again only if no tap move is under way, because a tap
		// move restores it in its own callback.
		if(yetAClick == true){
			if(clickListenerWorked==false){
				cardPicked.setVisible(true);
			}
			onCardReleaseOver();
			if(clickListenerWorked==false){
				layer2.clear();
			}
			
			return;
			}

		boolean anythingNew = false;
		boolean anythingNew1 = false;

		Pile parentPile = null;
		// iPiles are tried before cPiles, and the first pile that the copy overlaps and that
		// accepts the card wins.
		for (int i = 0; i <= iPile.length - 1; i++) {

			// collides tests the dragged copy's position; validForTopCard applies the pile's
			// stacking rule.
			if (iPile[i].collides(cardPickedDummy)
					&& iPile[i].validForTopCard(cardPicked.getData())) {
				
				anythingNew = true;
				parentPile = getParentPile(cardPicked.getData());
				Card card = parentPile.getCard(cardPicked);
				Card oldCard = getNewCard(card);
				newStepTaken(oldCard);

				parentPile.remove(card);
				iPile[i].add(card, layer1);
				for (int j = 0; j <= othercardPicked.size() - 1; j++) {
					Card card1 = parentPile.getCard(othercardPicked.get(j));
					parentPile.remove(card1);
					iPile[i].add(card1, layer1, iPile[i].getSize());
				}
				if (parentPile.getType() == Pile.TYPE_IPILE
						&& parentPile.getCards().size() != 0) {
					openIPileCard(parentPile.getCards().get(
							parentPile.getCards().size() - 1));

				}
				screenSettings();

				card.getImage().setVisible(false);
				break;
			}
		}

		// A cPile takes only a card that is the top of its own pile, so a run can't be dropped
		// onto it.
		if (!anythingNew) {
			for (int i = 0; i <= cPile.length - 1; i++) {
				if (cPile[i].collides(cardPickedDummy)
						&& cPile[i].validForTopCard(cardPicked.getData())
						&& getParentPile(cardPicked.getData()).getTopCard()
								.equals(cardPicked.getData())) {
					anythingNew = true;
					parentPile = getParentPile(cardPicked.getData());
					Card card = parentPile.getCard(cardPicked);
					Card oldCard = getNewCard(card);
					newStepTaken(oldCard);

					parentPile.remove(card);
					cPile[i].add(card, layer1);

					if (parentPile.getType() == Pile.TYPE_IPILE
							&& parentPile.getCards().size() != 0) {
						openIPileCard(parentPile.getCards().get(
								parentPile.getCards().size() - 1));
					}
					screenSettings();
					break;
				}
			}
		}

		// After a real move, the visible pile's refan copies slide when three or more cards
		// remain, as in the tap path, and otherwise layer2 is cleared at once.
		if (anythingNew) {

			if (parentPile != null
					&& parentPile.getType() == Pile.TYPE_VISIBLEPILE
					&& parentPile.getSize() >= 3) {
				// make animation only if 3 or more cards belong to the
				// visible pile
				anythingNew1 = true;

				Card thirdlastCard = parentPile.getCards().get(
						parentPile.getSize() - 3);
				Card secondlastCard = parentPile.getCards().get(
						parentPile.getSize() - 2);
				Card lastCard = parentPile.getCards().get(
						parentPile.getSize() - 1);

				Image thirdlastCardImg = thirdlastCard.getImage();
				Image secondlastCardImg = secondlastCard.getImage();
				Image lastCardImg = lastCard.getImage();

				secondlastCardImg.setVisible(false);
				lastCardImg.setVisible(false);

				// add all cards to smallgroup
				final Table smallGroup = new Table();

				Card card1 = getNewCard(secondlastCard);
				Card card2 = getNewCard(lastCard);

				card1.getImage().setPosition(thirdlastCardImg.getX(),
						thirdlastCardImg.getY());
				card2.getImage().setPosition(secondlastCardImg.getX(),
						secondlastCardImg.getY());

				smallGroup.addActor(card1.getImage());
				smallGroup.addActor(card2.getImage());

				layer2.addActor(smallGroup);

				disableEverything(CARDSPEEDFAST);
				Tween.to(smallGroup, ActorAccessor.POS_XY, CARDSPEEDFAST)
						.target(cardW / 3, 0)
						.setCallbackTriggers(TweenCallback.COMPLETE)
						.setCallback(new TweenCallback() {

							@Override
							public void onEvent(int arg0, BaseTween<?> arg1) {
								visiblePile.setVisible(true);
								layer2.clear();
							}
						}).start(manager);
			}

			cardPicked.setVisible(true);
			onCardReleaseOver();
			if (anythingNew1 == false) {
				layer2.clear();
			}
			return;
		}

		// No accepting pile: the copy and the cards riding on it fly back to the card's spot, each
		// rider cardH/3 lower, and input is locked meanwhile.
		disableEverything(CARDSPEEDFAST);
		Tween.to(cardPickedDummy, ActorAccessor.POS_XY, CARDSPEEDFAST)
				.target(cardPicked.getX(), cardPicked.getY())
				.setCallbackTriggers(TweenCallback.COMPLETE)
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int arg0, BaseTween<?> arg1) {
						cardPicked.setVisible(true);
						onCardReleaseOver();
						layer2.clear();
					}
				}).start(manager);

		for (int i = 0; i <= othercardPickedDummy.size() - 1; i++) {
			Tween
					.to(othercardPickedDummy.get(i), ActorAccessor.POS_XY,
							CARDSPEEDFAST)
					.target(cardPicked.getX(),
							(cardPicked.getY()) - ((cardH / 3) * (i + 1)))
					.start(manager);
		}

	}

	/**
	 * Removes the drag copies, shows the hidden riders again and forgets the picked card, so the
	 * null checks in cardDragged and cardReleased skip stray events until the next touch.
	 */
	void onCardReleaseOver() {
		for (int i = 0; i <= othercardPickedDummy.size() - 1; i++) {
			othercardPickedDummy.get(i).remove();
			othercardPicked.get(i).setVisible(true);
		}
		cardPickedDummy.remove();

		cardPickedDummy = null;
		cardPicked = null;

		othercardPicked.clear();
		othercardPickedDummy.clear();

	}

	/**
	 * Maps a card's pile type and number to the live pile; a type outside the four gives null.
	 */
	Pile getParentPile(CardData cardData) {
		return cardData.getPileType() == Pile.TYPE_CPILE ? cPile[cardData
				.getPileNumber()] : cardData.getPileType() == Pile.TYPE_IPILE ? iPile[cardData
				.getPileNumber()]
				: cardData.getPileType() == Pile.TYPE_VISIBLEPILE ? visiblePile
						: cardData.getPileType() == Pile.TYPE_NOPILE ? noPile
								: null;
	}
	
	/**
	 * Turning is done only for iPile cards; the image is removed and added again so it draws above
	 * the rest of layer1.
	 */
	void openIPileCard(Card card) {
		if (card.getPileType() == Pile.TYPE_IPILE) {
			card.getImage().remove();
			card.setOpen(true);
			layer1.addActor(card.getImage());
			// cardAdded checked before this card turned: it may have been the last face-down one
			offerAutoComplete();
		}
	}

	/**
	 * Both listeners go on the card in this order; see touchListener for why the click listener
	 * comes first.
	 */
	void addCardListener(CardImage cardImage) {
		cardImage.addListener(clickListener);
		cardImage.addListener(touchListener);
	}

	void removeCardListener(CardImage cardImage) {
		cardImage.removeListener(clickListener);
		cardImage.removeListener(touchListener);
	}

	/**
	 * Serialises each pile under the keys restoreGameState expects; a failure prints and returns
	 * whatever keys were written.
	 */
	JSONObject getGameState() {
		JSONObject jobj = new JSONObject();
		try {
			for (int i = 0; i <= cPile.length - 1; i++) {
				JSONObject json = cPile[i].toJsonObject();
				jobj.put("cPile" + i, json);
			}
			for (int i = 0; i <= iPile.length - 1; i++) {
				JSONObject json = iPile[i].toJsonObject();
				jobj.put("iPile" + i, json);
			}
			jobj.put("noPile", noPile.toJsonObject());
			jobj.put("visiblePile", visiblePile.toJsonObject());
			jobj.put("seconds", seconds);
			jobj.put("gameScore", gameScore);
		} catch (Exception e) {
			System.out.println("rank1");
		}
		return jobj;
	}

	@Override
	public void pause() {
		super.pause();
		JSONObject json = null;
		// The state is saved unless a deal is still animating; that case stores an empty state so
		// the next launch deals again.
		if ((newGame && newGameAnim) || (newGame == false && newGameAnim == false)) {
			json = getGameState();
		}

		// save the current game
		Preferences pref = Gdx.app.getPreferences(Assets.PREFERENCES);
		// The undo log, clock, moves, score and undo flag are saved in all cases, alongside the
		// game state.
		if (json == null) {
			pref.putString("gameState", "");

		} else {
			String state = json.toString();
			System.out.println("pause" + state);
			pref.putString("gameState", state);
		}
		pref.putString("stepsTaken", new JSONArray(stepsTaken).toString());
		pref.putInteger("min", min);
		pref.putInteger("sec", sec);
		pref.putInteger("moves", moves);
		pref.putLong("SESSIONSCORE", score);
		pref.putBoolean("isUndoUsed", isUndoUsed);
		pref.flush();
		// Pausing stops a running auto-complete.
		autoTimer.clear();
	}

	/**
	 * Restores counters saved by pause and reloads the settings, so changes made elsewhere apply
	 * on return.
	 */
	@Override
	public void resume() {
		super.resume();
		
		// get the time

		Preferences pref = Gdx.app.getPreferences(Assets.PREFERENCES);
		min = pref.getInteger("min", 0);
		sec = pref.getInteger("sec", 0);
		moves = pref.getInteger("moves", 0);
		score = pref.getLong("SESSIONSCORE", 0);
		initialiseDefaults();

	}

	/**
	 * Shows a yes/no dialog with the given message on the dialog layer.
	 */
	void showDialog(String message) {
		LibgdxDialog dialog = new LibgdxDialog(skin, manager, boldfont, font);
		dialog.addMessage(message);
		dialog.addYesButton();
		dialog.addNoButton();
		dialog.show(dialogLayer);
	}

	/**
	 * The back key closes a visible ad, or else the button panel, or else saves, disposes and
	 * returns home; every path returns false.
	 */
	@Override
	public boolean keyDown(KeyCode keyCode) {
		if (dispose) {
			return false;
		}

		if (keyCode.key == Input.Keys.MENU && keyCode.count == 1) {
			// menu key is ignored
		} else if (keyCode.key == Input.Keys.BACK && keyCode.count == 1) {

			// Each press of back handles one thing, in this order.
			if (game.platformSpecific.isAdsVisible()) {
				game.platformSpecific.makeAdsInvisible();
			} else if (buttonPanel.isVisible()) {
				closePanel();

			} else {
				// pause runs first so the game is saved before dispose tears the screen down.
				this.pause();
				this.dispose();
				// When orientation isn't 1, portrait is requested first and the home screen waits
				// half a second.
				if (orientation == 1) {
					game.setScreen(new HomeScreen(game));
				} else {
					game.platformSpecific
							.setOrientation(PlatFormSpecific.PORTRAIT);
					Timer.schedule(new Timer.Task() {

						@Override
						public void run() {
							game.setScreen(new HomeScreen(game));
						}
					}, 0.5f);
				}
			}
		}

		return false;
	}

	/**
	 * Shows a floating score change: red for negative amounts, green with a plus sign and a sound
	 * otherwise (0 shows as "+0"); it rises by a height scaled from the label over 0.7 s and is
	 * then removed.
	 */
	void animateScore(int score, float x, float y) {
		TextButton.TextButtonStyle sty = new TextButton.TextButtonStyle(null,
				null, null, boldfont);

		String text = score + "";

		if (score < 0) {
			sty.fontColor = Color.valueOf("ff0000");
		} else {
			Assets.playSound(s_correct);
			sty.fontColor = Color.valueOf("00ff00");
			text = "+" + score;
		}

		final TextButton animatescore = new TextButton(text, sty);
		animatescore.setPosition(x - animatescore.getWidth() / 2, y
				- animatescore.getHeight() / 2);
		// Only the height of this scaled size is used, as the rise distance.
		Vector2 size1 = Assets.resize(animatescore.getWidth(), animatescore.getHeight(), Assets.CAMERA_WIDTH * 0.09f, true);
		Tween.to(
				animatescore,
				ActorAccessor.POS_XY,
				0.7f).
				target(animatescore.getX(), animatescore.getY()+size1.y)
				.setCallbackTriggers(TweenCallback.COMPLETE)
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int arg0, BaseTween<?> arg1) {
						if (arg0 == TweenCallback.COMPLETE) {
							animatescore.remove();
						}
					}
				}).start(manager);
		layer3.addActor(animatescore);

	}

	/**
	 * Piles call this after a card is added to them; with the clock stopped, as during a deal, it
	 * does nothing.
	 */
	@Override
	public void cardAdded(CardData carddata) {
		boolean scoreSoundPlayed = false;
		if (startClock) {
			if (carddata.getPileType() == Pile.TYPE_CPILE) {
				// score a card only the first time it reaches a cPile
				if (cardsAlreadyScored.contains(carddata) == false) {
					// A card earns cPile points only the first time: cardsAlreadyScored also holds
					// every card restored into a cPile, so reloading a game can't score twice.
					for (int i = 0; i <= solitarePositions.cpilePos.length - 1; i++) {
						if (carddata.getPileNumber() == i) {
							changeScoreWithAnimation(
									cPileScore,
									solitarePositions.cpilePos[i].x + cardW
											/ 2,
									solitarePositions.cpilePos[i].y + cardH
											/ 2);
							cardsAlreadyScored.add(carddata);
							scoreSoundPlayed = true;
						}
					}
				}
				// Each card added to a cPile or iPile counts as one move.
				incrementMove();

			} else if (carddata.getPileType() == Pile.TYPE_IPILE) {
				incrementMove();
			}

			// Any add to a cPile or iPile may have made auto-complete possible.
			if (carddata.getPileType() == Pile.TYPE_CPILE
					|| carddata.getPileType() == Pile.TYPE_IPILE) {
				offerAutoComplete();
			}

			if (carddata.getPileType() == Pile.TYPE_CPILE
					|| carddata.getPileType() == Pile.TYPE_IPILE) {
				// The end dialog shows once per game.
				if (checkGameComplete() && showDialogGameComplete == false) {
					showDialogGameComplete = true;
					showDialogGameComplete();
				}

				// The plain card sound is skipped when the score sound has already played for this
				// add.
				if (!scoreSoundPlayed) {
					playCardAddSound();
				}
			}

		}
	}
	
	/**
	 * Mutes card sounds closer than 0.1 s apart: adds at soundGap 5.00 and 5.05 play one sound;
	 * the very first add, with lastCardSound 0, always plays.
	 */
	void playCardAddSound() {
		if ((soundGap - lastCardSound) > 0.10f || lastCardSound == 0) {
			Assets.playSound(s_card);
			lastCardSound = 0;
		}
		lastCardSound = soundGap;
	}

	/**
	 * Loads the colour, deal, sound, orientation, handedness and undo-used settings from
	 * preferences and derives cardsAllowed and the sound switch from them.
	 */
	void initialiseDefaults() {
		Preferences pref = Gdx.app.getPreferences(Assets.PREFERENCES);
		bgColor = pref.getString("key_background", "#4bc416");
		cardcolor = pref.getString("key_cardback", "#a50000");
		isWinningDeal = pref.getBoolean("key_winningdeal", true);
		isdrawthree = pref.getBoolean("key_drawthree", false);
		sounds = pref.getBoolean("key_sounds", true);
		orientation = pref.getInteger("key_orientation", 1);
		isrightHanded = pref.getBoolean("key_righthanded", true);
		isUndoUsed = pref.getBoolean("isUndoUsed", false);

		// Strips a 9-character "#ff"-prefixed value or a 7-character "#"-prefixed value to six hex
		// digits: "#ff4bc416" and "#4bc416" both become "4bc416".
		if (bgColor.contains("#ff") && bgColor.length() == 9) {
			bgColor = bgColor.replace("#ff", "");
		} else if (bgColor.contains("#") && bgColor.length() == 7) {
			bgColor = bgColor.replace("#", "");
		}
		
		if (cardcolor.contains("#ff") && cardcolor.length() == 9) {
			cardcolor = cardcolor.replace("#ff", "");
		} else if (cardcolor.contains("#") && cardcolor.length() == 7) {
			cardcolor = cardcolor.replace("#", "");
		}
		// cardBack reads the colour from Assets, so it is set here before any card back is built.
		Assets.cardcolor=cardcolor;

		// Draw-three makes each deck tap move three cards; otherwise one.
		if (isdrawthree) {
			cardsAllowed = 3;
		} else {
			cardsAllowed = 1;
		}

		Assets.soundEnabled = sounds;

	}

	/** Offers to finish the game once checkautoComplete holds, at most once per game. */
	void offerAutoComplete() {
		if (checkautoComplete() && startAutoCompleteAnimation == false) {
			startAutoCompleteAnimation = true;
			showDialogAutoComplete();
		}
	}

	// Autocomplete functionality
	public boolean checkautoComplete() {
		// Auto-complete is possible once noPile and visiblePile are empty and no iPile holds a
		// face-down card.
		if (visiblePile.getSize() > 0 || noPile.getSize() > 0) {
			return false;
		}

		for (int i = 0; i <= iPile.length - 1; i++) {
			for (int j = 0; j <= iPile[i].getSize() - 1; j++) {
				Card card = iPile[i].getCards().get(j);
				if (card.isOpen() == false) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * The game is complete when noPile, visiblePile and all seven iPiles are empty.
	 */
	public boolean checkGameComplete() {
		if (visiblePile.getSize() > 0 || noPile.getSize() > 0) {
			return false;
		}

		for (int i = 0; i <= iPile.length - 1; i++) {
			if (iPile[i].getSize() > 0) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Every 0.2 s, starting at once, moves one iPile top card to a cPile; each move's 0.15 s
	 * flight ends before the next one, and the task clears itself when the game is complete.
	 */
	public void startAutoCompleteAnimation() {
		autoTimer.scheduleTask(new Timer.Task() {

			@Override
			public void run() {
				// When no card fits a cPile, the run does nothing and the task keeps polling.
				if (checkGameComplete()) {
					autoTimer.clear();
				} else {
					CardAndNewPlace cardAndNewPlace = autoCompleteCard();
					if (cardAndNewPlace != null) {
						moveToCpile(cardAndNewPlace);
					}
				}
			}
		}, 0, (CARDSPEEDFAST / 2) + LEASTSPEED);
	}

	/**
	 * Scans iPiles from index 0 and returns the first top card that some cPile accepts, with that
	 * cPile's index, or null.
	 */
	public CardAndNewPlace autoCompleteCard() {
		for (int i = 0; i <= iPile.length - 1; i++) {
			if (iPile[i].getSize() > 0) {
				Card topCard = iPile[i].getTopCard();

				for (int j = 0; j <= cPile.length - 1; j++) {
					if (cPile[j].validForTopCard(topCard)) {
						return new CardAndNewPlace(topCard, j);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Same flow as a tap move onto a cPile, at half the flight time: animate a copy, then in the
	 * callback log the step, move the card, turn the exposed iPile card and lay out the screen.
	 */
	private void moveToCpile(CardAndNewPlace cardAndNewPlace) {

		final CardImage cardPicked = cardAndNewPlace.card.getImage();
		final Pile futurePile = cPile[cardAndNewPlace.pos];

		final CardImage cardPickedDummy = new CardImage(
				cardPicked.getDrawable(), cardPicked.getData());
		cardPickedDummy.setPosition(cardPicked.getX(), cardPicked.getY());
		cardPicked.setVisible(false);
		layer2.addActor(cardPickedDummy);
		// The lock matches the shorter flight.
		disableEverything(CARDSPEEDFAST / 2);
		Tween.to(cardPickedDummy,
				ActorAccessor.POS_XY,
				CARDSPEEDFAST / 2)
				.target(
						solitarePositions.cpilePos[futurePile.getArrayNumber()].x,
						solitarePositions.cpilePos[futurePile.getArrayNumber()].y)
				.setCallbackTriggers(TweenCallback.COMPLETE)
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int arg0, BaseTween<?> arg1) {
						boolean anythingNew = false;
						cardPickedDummy.remove();

						Pile parentPile = getParentPile(cardPicked.getData());
						Card card = parentPile.getCard(cardPicked);
						Card oldCard = getNewCard(card);
						newStepTaken(oldCard);
						parentPile.remove(card);
						cardPicked.setVisible(true);
						futurePile.add(card, layer1);

						if (parentPile.getType() == Pile.TYPE_IPILE
								&& parentPile.getCards().size() != 0) {
							openIPileCard(parentPile.getCards().get(
									parentPile.getCards().size() - 1));
						}
						screenSettings();
						if (anythingNew == false) {
							layer2.clear();
						}
					}
				}).start(manager);
	}

	/**
	 * Yes starts the timed auto-complete and closes the dialog; No just closes it.
	 */
	public void showDialogAutoComplete() {
		final LibgdxDialog dialog = new LibgdxDialog(skin, manager, boldfont,
				font);
		dialog.addMessage("Do you want to Auto complete remaining\ncards?");
		dialog.addYesButton().addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (event.getPointer() > 0) // not multitouch
					return;
				Assets.playSound(s_button);
				// The repeating task starts here; offerAutoComplete makes sure this dialog appears
				// once per game.
				startAutoCompleteAnimation();
				dialogLayer.clear();
			}
		});
		dialog.addNoButton().addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (event.getPointer() > 0) // not multitouch
					return;
				Assets.playSound(s_button);
				dialogLayer.clear();
			}
		});
		dialog.show(dialogLayer);
	}

	/**
	 * Adds the bonuses to the score: 100 when under MINUTEBONUS minutes; 200 for a winning deal or
	 * 300 otherwise, but 400 in draw-three; 50 when neither undo nor hint was used. Score 260 at
	 * 3:40, winning deal, draw one, no undo gives 260 + 100 + 200 + 50 = 610.
	 */
	public void showDialogGameComplete() {
		Assets.playSound(s_success);
		
		long timeBonus = 0;

		if (min < MINUTEBONUS) {
			timeBonus = 100;
			
		}
		
		// Holds the score before bonuses for the dialog's breakdown, and shadows the field of the
		// same name.
		long gameScore = score;
		int finishbonus = 0;
		if(isWinningDeal){finishbonus=200;}else{finishbonus=300;}
		if(isdrawthree){finishbonus=400;}
		long undobonus = 0;
		if(isUndoUsed){
		undobonus=0;}else{undobonus=50;}
		// The total stays in score, so the next newGame adds it to GAMESCORE through
		// saveAndResetScore.
		score = gameScore + timeBonus + finishbonus + undobonus;

		
		final LibgdxDialog dialog = new LibgdxDialog(skin, manager, boldfont,font);		
		dialog.addTitle("Game Completed");
		dialog.addMessage("Game Score :      " + gameScore + "\nTime Bonus :       " + timeBonus + "\nFinishing Bonus : "  + finishbonus + "\nUndo/Hint Bonus : " + undobonus + "\nTotal :              " + score);
		dialog.addYesButton().addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (event.getPointer() > 0) // not multitouch
					return;
				Assets.playSound(s_button);
				newPressed(-1);
				dialogLayer.clear();
				game.platformSpecific.launchAds(2000);
			}
		});
		// Sent before the dialog is shown, whichever button is pressed later.
		pushSeedToServer();
		dialog.show(dialogLayer);
	}
	
	/**
	 * Posts the stored deal seed when online and the game was draw-three or not a winning deal;
	 * the seed is -1 when none is stored.
	 */
	void pushSeedToServer(){
		if (game.platformSpecific.isOnline()
				&& (isdrawthree || isWinningDeal == false)) {
			Preferences msgPref = Gdx.app
					.getPreferences(Assets.PREFERENCES);
			int seed = msgPref.getInteger("seedValue", -1);

			game.platformSpecific.getPostData("http://leaderboard.example/", seed);
		}
	}

	/**
	 * Pairs a card with the index of the cPile it should move to, as chosen by autoCompleteCard.
	 */
	class CardAndNewPlace {
		Card card = null;
		int pos = 0;

		public CardAndNewPlace(Card card, int pos) {
			this.card = card;
			this.pos = pos;
		}
	}
}
