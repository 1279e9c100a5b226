/*
 * Runs Memory against Robolectric's application context. It saves and reads typed values, writes
 * the app JSON to storage and loads it back, and loads with nothing stored.
 */
package com.obdetix.commonutils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MemoryTest {
	Context ctx = RuntimeEnvironment.getApplication();

	@After
	public void clearAppJson() {
		// Global.APP_JSON is a static shared by every test, so it is reset to keep values from
		// leaking between them.
		Global.APP_JSON = new JSONObject();
	}

	@Test
	public void savesAndReadsEachType() {
		Memory.saveToMemory(ctx, "b", true);
		Memory.saveToMemory(ctx, "i", 7);
		Memory.saveToMemory(ctx, "s", "#ff0053cf");
		// 2^40 is outside int range, so reading it back proves longs are not cut down to ints.
		Memory.saveToMemory(ctx, "l", 1L << 40);
		assertTrue(Memory.getfromMemory(ctx, "b", false));
		assertEquals(7, Memory.getfromMemory(ctx, "i", 0));
		assertEquals("#ff0053cf", Memory.getfromMemory(ctx, "s", ""));
		assertEquals(1L << 40, Memory.getfromMemory(ctx, "l", 0L));
		// The value sits in the "Solitariefun" shared preferences, which can be read without going
		// through Memory.
		assertEquals(7, ctx.getSharedPreferences("Solitariefun", 0).getInt("i", 0));
	}

	@Test
	public void appJsonIsPutSavedAndLoadedBack() throws Exception {
		Memory.putValueFromAppJson("best", "120");
		Memory.saveAppJson(ctx);
		// The in-memory object is cleared first, so the value checked next can only have come from
		// storage.
		Global.APP_JSON = new JSONObject();
		Memory.getAppJson(ctx);
		assertEquals("120", Global.APP_JSON.getString("best"));
	}

	@Test
	public void nothingStoredKeepsTheAppJson() {
		JSONObject before = Global.APP_JSON;
		Memory.getAppJson(ctx);
		// With nothing stored, getAppJson keeps the very same object instead of putting in a new
		// one.
		assertSame(before, Global.APP_JSON);
	}
}
