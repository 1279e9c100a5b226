/*
 * Builds its whole view in code: a vertical layout with a swatch 120 pixels high and three 0–255
 * sliders set from the given colour's red, green and blue. One listener is shared by all three
 * sliders and repaints the swatch from getColor after any change. OK passes getColor with the
 * preference to the listener. The alpha of the starting colour is dropped, so the picked colour is
 * always opaque.
 */
package com.obdetix.commonutils.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.preference.Preference;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Colour picker for a preference: a red, a green and a blue slider over a swatch of the colour.
 * OK hands the colour to the listener; Cancel drops it.
 */
public class ColorPickerDialogPreference extends AlertDialog
{
	public interface OnPreferenceColorChangedListener
	{
		void colorChanged(Preference preference, int color);
	}

	private final OnPreferenceColorChangedListener listener;
	private final Preference preference;
	private final View swatch;
	private final SeekBar red, green, blue;

	public ColorPickerDialogPreference(Context context, OnPreferenceColorChangedListener listener,
			Preference preference, int color)
	{
		super(context);
		this.listener = listener;
		this.preference = preference;
		setTitle(preference.getTitle());

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		swatch = new View(context);
		layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 120);
		SeekBar.OnSeekBarChangeListener update = new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				swatch.setBackgroundColor(getColor());
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		};
		// slider() sets the progress before it attaches the listener, so no callback fires here
		// while green and blue are still null.
		red = slider(layout, Color.red(color), update);
		green = slider(layout, Color.green(color), update);
		blue = slider(layout, Color.blue(color), update);
		// Paints the starting colour, because no slider callback ran during set-up.
		swatch.setBackgroundColor(getColor());
		setView(layout);

		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ColorPickerDialogPreference.this.listener.colorChanged(ColorPickerDialogPreference.this.preference, getColor());
			}
		});
		// A null listener makes Cancel only dismiss the dialog, so the listener never hears of it.
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
	}

	private static SeekBar slider(LinearLayout layout, int value, SeekBar.OnSeekBarChangeListener listener)
	{
		SeekBar bar = new SeekBar(layout.getContext());
		bar.setMax(255);
		bar.setProgress(value);
		bar.setOnSeekBarChangeListener(listener);
		layout.addView(bar);
		return bar;
	}

	/** The opaque colour the sliders show. */
	public int getColor()
	{
		// Each slider gives one 0–255 channel; for example 75, 196 and 22 give 0xff4bc416.
		return Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress());
	}

	/** "#aarrggbb" (either case) to a colour int. */
	public static int convertToColorInt(String argb)
	{
		// Color.parseColor also takes "#rrggbb" and throws IllegalArgumentException on text it
		// cannot parse.
		return Color.parseColor(argb);
	}

	/** A colour int to a lower-case "#aarrggbb", e.g. 0xff4bc416 gives "#ff4bc416". */
	public static String convertToARGB(int color)
	{
		// %08x pads to eight digits and prints a negative int as its unsigned bits, so 0x0a0b0c0d
		// keeps its leading zero as "#0a0b0c0d".
		return String.format("#%08x", color);
	}
}
