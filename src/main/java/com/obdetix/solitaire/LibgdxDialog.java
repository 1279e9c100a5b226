/*
 * Builds a dialog from atlas drawables: a full-screen background plus a centred body group holding
 * yes/no buttons, an optional title and a message. Callers construct it, call addMessage, add the
 * buttons they need and optionally addTitle. They then call show with a parent group, which lays
 * everything out and starts a fade and a scale tween on the caller's TweenManager. The tweens only
 * advance while that manager is updated, and dismiss detaches and drops the dialog.
 */
package com.obdetix.solitaire;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.obdetix.general.ActorAccessor;

public class LibgdxDialog {

	Group table, dialogTable;
	Image dialogBackground, dialogBackground1;
	TweenManager manager;
	Button yes, no;
	Image dialogtitle;
	TextButton txt_message, txt_title;
	BitmapFont font1, font2;

	public LibgdxDialog(Skin skin, TweenManager manager, BitmapFont font1, BitmapFont font2) {
		this.dialogBackground = new Image(skin.getDrawable("betbg1"));
		this.font1= font1;
		this.font2= font2;
		this.manager = manager;
		table = new Group();

		// body
		dialogTable = new Group();
		table.addActor(dialogTable);
		// body background
		dialogBackground1 = new Image(skin.getDrawable("betbg"));
		dialogTable.addActor(dialogBackground1);
		// yes button
		yes = new Button(skin.getDrawable("btn_yes"), skin
				.getDrawable("btn_yes_sel"));
		// no button
		no = new Button(skin.getDrawable("btn_no"), skin
				.getDrawable("btn_no_sel"));
		// title bg
		dialogtitle = new Image(skin.getDrawable("gametitlebg"));
		
		// The no button takes the yes button's size, and show relies on the two being equal when
		// it places them.
		Vector2 size = Assets.resize(yes.getWidth(), yes.getHeight(), Assets.CAMERA_WIDTH * 0.290625f, true);
		yes.setSize(size.x, size.y);
		no.setSize(size.x, size.y);
	}

	public void addMessage(String message) {
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(null,
				null, null, font2);
		txt_message = new TextButton("Score", style);
		txt_message.setTouchable(Touchable.disabled);
		txt_message.setText(message);

	}

	public void addTitle(String title) {
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(null,
				null, null, font1);
		style.fontColor = Color.GREEN;
		txt_title = new TextButton("Score", style);
		txt_title.setTouchable(Touchable.disabled);
		txt_title.setText(title);
		// Clearing the title image means a text title replaces the title bar in show.
		dialogtitle = null;
	}

	public void show(Group parenttable) {
		// background
		table.setSize(Assets.CAMERA_WIDTH, Assets.CAMERA_HEIGHT);
		dialogBackground.setSize(table.getWidth(), table.getHeight());
		table.addActor(dialogBackground);
		table.setPosition(0, 0);
		
		// The body is half the longer side by half the shorter side; for example, a 320 by 480
		// camera gives a 240 by 160 body placed at (40, 160).
		float bigger = Assets.CAMERA_HEIGHT;
		float smaller = Assets.CAMERA_WIDTH;
		if(Assets.CAMERA_WIDTH > Assets.CAMERA_HEIGHT){
			bigger = Assets.CAMERA_WIDTH;
			smaller = Assets.CAMERA_HEIGHT; 
		}

		// body
		dialogTable.setSize(
				bigger / 2, smaller / 2);
		dialogBackground1.setSize(dialogTable.getWidth(), dialogTable.getHeight());
		// the body goes above the background just added (adding a child again does not move it)
		dialogTable.toFront();

		dialogTable.setPosition(Assets.CAMERA_WIDTH / 2 - dialogTable.getWidth() / 2,
				Assets.CAMERA_HEIGHT / 2 - dialogTable.getHeight() / 2);

		
		// yes button
		if (yes.hasParent()) {
			yes.setPosition(
					dialogTable.getWidth() / 2 - yes.getWidth()/2, 
					yes.getHeight() / 4);
		}
		// no button
		if (no.hasParent()) {
			// Two buttons of width w with a gap of w/4 are centred together. With a body 240 wide
			// and w = 92, diff = 120 - 103.5 = 16.5, and no starts at 16.5 + 92 + 23 = 131.5.
			float diff = dialogTable.getWidth() / 2 - (yes.getWidth() * 2 + yes.getWidth() / 4) / 2;
			yes.setPosition(
					diff, 
					yes.getHeight() / 4);
			no.setPosition(
					yes.getWidth() / 4 + diff + yes.getWidth(), 
					yes.getHeight() / 4);
		}
		
		if (dialogtitle != null) {
			// title bg
			dialogtitle.setSize(dialogTable.getWidth(),
					dialogTable.getHeight() / 8);
			dialogtitle.setPosition(0,
					dialogTable.getHeight() - dialogtitle.getHeight());
			dialogTable.addActor(dialogtitle);
		}
		
		if (txt_title != null) {
			txt_title.setPosition(
					dialogTable.getWidth() / 2 - txt_title.getWidth() / 2,
					dialogTable.getHeight() - txt_title.getHeight());
			dialogTable.addActor(txt_title);
		}
		
		parenttable.addActor(table);
		
		// fade the background in and scale the body up
		dialogBackground.setColor(dialogBackground.getColor().r, dialogBackground.getColor().g,
				dialogBackground.getColor().b, 0);
		// These tweens need an accessor registered for Actor, as HomeScreen.loadTween does.
		Tween.to(dialogBackground, ActorAccessor.OPACITY, 0.2f).target(1).start(manager);
		dialogTable.setScale(0.5f);
		// The origin is centred so the body grows from its middle.
		dialogTable.setOrigin(dialogTable.getWidth() / 2,
				dialogTable.getHeight() / 2);
		Tween.to(dialogTable, ActorAccessor.SCALE_XY, 0.3f).target(1, 1).start(manager);
		// addMessage() must be called before show(), because txt_message is created there. With no
		// title, the message keeps its default position.
		dialogTable.addActor(txt_message);
		if(dialogtitle!=null)
			txt_message.setPosition(dialogTable.getWidth()/2 - txt_message.getWidth()/2, dialogtitle.getY() - txt_message.getHeight()*2);
		if(txt_title!=null)
			txt_message.setPosition(dialogTable.getWidth()/2 - txt_message.getWidth()/2, 
					(txt_title.getY() - txt_message.getHeight()*2) - txt_title.getHeight());
	}

	public Button addYesButton() {
		dialogTable.addActor(yes);
		return yes;
	}

	public Button addNoButton() {
		dialogTable.addActor(no);
		return no;
	}

	public void dismiss() {
		// After this the dialog cannot be shown again, since table is null.
		table.clear();
		table.remove();
		table = null;
		System.gc();
	}
}
