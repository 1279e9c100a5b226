/*
 * Tests the app's network paths against an HTTP server embedded in this JVM. serve() starts it on
 * a free local port and makes it the HTTP proxy, so requests to any plain-http host reach it and
 * are logged in asked. Tests set status, body and gzip to shape the reply, then drive the home
 * screen, MainActivity or FJHttpConnection and wait for answers; await polls the main looper so
 * callbacks can run. stop() shuts the server and restores the previous proxy properties.
 */
package com.obdetix.solitaire;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;

import com.obdetix.commonutils.common.FJHttpCallback;
import com.obdetix.commonutils.common.FJHttpConnection;
import com.obdetix.components.Deck;
import com.obdetix.device.Device;
import com.obdetix.solitaire.android.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The score server download, the seed post and the HTTP helper, against a local server set as the HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public class ServerDataTest {

	HttpServer server;
	/** Each request as "METHOD url seed-header". */
	final List<String> asked = new CopyOnWriteArrayList<String>();
	/**
	 * Volatile because the server's handler thread reads these reply settings while the test
	 * thread sets them.
	 */
	volatile int status = 200;
	volatile byte[] body = new byte[0];
	volatile boolean gzip;
	/**
	 * The proxy settings from before the test, null when unset, for stop() to put back.
	 */
	String proxyHost = System.getProperty("http.proxyHost"), proxyPort = System.getProperty("http.proxyPort");

	@Before
	public void serve() throws IOException {
		// Port 0 lets the system pick a free port, read back below for the proxy setting.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			asked.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
					+ exchange.getRequestHeaders().getFirst("seed"));
			byte[] out = body;
			if (gzip) {
				ByteArrayOutputStream zipped = new ByteArrayOutputStream();
				// Closing the gzip stream before taking its bytes writes the trailer that the
				// client needs to finish inflating.
				try (GZIPOutputStream zip = new GZIPOutputStream(zipped)) {
					zip.write(out);
				}
				out = zipped.toByteArray();
				exchange.getResponseHeaders().set("Content-Encoding", "gzip");
			}
			// An empty body is sent with length -1, which tells HttpServer there is no body;
			// otherwise the exact length is given.
			exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	@After
	public void stop() {
		server.stop(0);
		// A property that was absent before is cleared rather than set, since System.setProperty
		// refuses null.
		restore("http.proxyHost", proxyHost);
		restore("http.proxyPort", proxyPort);
	}

	static void restore(String key, String value) {
		if (value == null) {
			System.clearProperty(key);
		} else {
			System.setProperty(key, value);
		}
	}

	static void network(NetworkInfo info) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// null makes the device report no active network.
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// Ten seconds, in nanoseconds.
		long end = System.nanoTime() + 10_000_000_000L;
		while (!done.getAsBoolean()) {
			assertTrue("no answer in 10 s", System.nanoTime() < end);
			// Callbacks posted to the main thread run only when Robolectric's paused looper is
			// idled, so each round idles it before sleeping 10 ms.
			shadowOf(getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	@Test
	public void homeCachesTheScoreServerTextAndTheNextDeckDealsItsSeeds() throws ReflectiveOperationException {
		// The trailing comma is not strict JSON, yet the cache must hold the object without it, so
		// the text is stored in its parsed and rewritten form.
		body = "{\"seeds\":[\"777\",\"778\",\"779\"],}".getBytes();
		Device<MainActivity> device = Screens.home();
		device.runUntil(() -> SavedGame.prefs().contains("datadownload"), 10);
		assertEquals("{\"seeds\":[\"777\",\"778\",\"779\"]}", SavedGame.prefs().getString("datadownload", null));
		// A single GET with no seed header is all the home screen sends.
		assertEquals(Arrays.asList("GET http://scores.example/ null"), asked);

		PlayingScreen playing = Screens.play(device);
		Field seeds = Deck.class.getDeclaredField("seeds");
		seeds.setAccessible(true);
		// The deck parses the cached seed strings into integers, and the cache entry is removed
		// once used.
		assertTrue(((List<?>) seeds.get(playing.deck)).containsAll(Arrays.asList(777, 778, 779)));
		assertFalse(SavedGame.prefs().contains("datadownload"));
	}

	@Test
	public void offlineHomeAsksNothingAndOnlyJsonReplacesTheCache() {
		network(null);
		SavedGame.prefs().edit().putString("datadownload", "{\"old\":1}").commit();
		Device<MainActivity> device = Screens.home();
		device.run(0.5f);
		// Offline, home sends nothing within half a second.
		assertTrue(asked.isEmpty());

		HomeScreen home = (HomeScreen) Screens.game(device).getScreen();
		home.dataComing("{\"best\":[120,,");
		home.dataComing("");
		// Broken JSON and an empty string leave the old cache in place; only a parseable object
		// replaces it.
		assertEquals("{\"old\":1}", SavedGame.prefs().getString("datadownload", null));
		home.dataComing("{\"seeds\":[\"5\",\"6\"]}");
		assertEquals("{\"seeds\":[\"5\",\"6\"]}", SavedGame.prefs().getString("datadownload", null));
	}

	@Test
	public void aWonRandomOrDrawThreeDealPostsItsSeed() {
		Device<MainActivity> device = Screens.home();
		// winning deal in draw one, random deal, winning deal in draw three
		boolean[][] modes = { { true, false }, { false, false }, { true, true } };
		for (int i = 0; i < modes.length; i++) {
			// Each round restores the one-card-left game with its own seed, 100 + i.
			SavedGame.prefs().edit().putBoolean("key_winningdeal", modes[i][0]).putBoolean("key_drawthree", modes[i][1])
					.putInt("seedValue", 100 + i).putString("gameState", SavedGame.LAST_CARD).commit();
			final PlayingScreen playing = Screens.play(device);
			// Moving the last king up wins the game, and the back key closes the win dialog before
			// the next round.
			device.tap(playing.visiblePile.getTopCard().getImage());
			device.runUntil(() -> playing.showDialogGameComplete, 2);
			device.key(KeyEvent.KEYCODE_BACK);
		}
		// Only rounds 1 and 2 post, with seeds 101 and 102; the winning deal in draw one (round 0,
		// seed 100) posts nothing.
		device.runUntil(() -> posts().size() == 2, 5);
		assertEquals(Arrays.asList("POST http://leaderboard.example/ 101", "POST http://leaderboard.example/ 102"),
				posts());
	}

	List<String> posts() {
		List<String> posts = new ArrayList<String>();
		for (String request : asked) {
			if (request.startsWith("POST")) {
				posts.add(request);
			}
		}
		return posts;
	}

	@Test
	public void mainActivityGetsTextAndPostsTheSeedWhenOnline() throws InterruptedException {
		Device<MainActivity> device = Device.start(MainActivity.class);
		assertTrue(device.activity.isOnline());
		body = "scores".getBytes();
		final String[] got = new String[1];
		device.activity.getData("http://scores.example/", data -> got[0] = data);
		await(() -> got[0] != null);
		assertEquals("scores", got[0]);

		device.activity.getPostData("http://leaderboard.example/", 77);
		// The GET was request 1, so the post is request 2 and carries the seed 77 in its header.
		await(() -> asked.size() == 2);
		assertEquals("POST http://leaderboard.example/ 77", asked.get(1));
	}

	@Test
	public void onlineMeansAnActiveNetworkConnectedOrConnecting() {
		Device<MainActivity> device = Device.start(MainActivity.class);
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(FJHttpConnection.haveInternet(context));
		// A wifi network that is only connecting counts as online for the activity but not for
		// haveInternet. With no network both say offline.
		network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTING));
		assertTrue(device.activity.isOnline());
		assertFalse(FJHttpConnection.haveInternet(context));
		network(null);
		assertFalse(device.activity.isOnline());
		assertFalse(FJHttpConnection.haveInternet(context));
	}

	/** What an FJHttpConnection handed to its callback. */
	static class Answer implements FJHttpCallback {
		/**
		 * Each callback sets came last, and await polls it from the test thread; volatile makes
		 * the write visible there.
		 */
		volatile boolean came;
		String text, failure;
		byte[] bytes;
		int len;

		public void connectionSuccessful(FJHttpConnection conn, String resp) {
			text = resp;
			came = true;
		}

		public void connectionSuccessful(FJHttpConnection conn, byte[] respContentPtr, int len) {
			bytes = respContentPtr;
			this.len = len;
			came = true;
		}

		public void connectionFailed(FJHttpConnection conn, int statusCode, String statusString) {
			failure = statusCode + " " + statusString;
			came = true;
		}
	}

	/**
	 * binary picks the callback form the answer comes through, bytes with a length or text.
	 */
	static Answer fetch(boolean binary) throws InterruptedException {
		final Answer answer = new Answer();
		FJHttpConnection conn = new FJHttpConnection(answer);
		conn.binary = binary;
		conn.execute("http://scores.example/", "-1");
		await(() -> answer.came);
		return answer;
	}

	@Test
	public void gzipBodiesArriveAsTheirText() throws InterruptedException {
		body = "{\"gz\":true}".getBytes();
		gzip = true;
		assertEquals("{\"gz\":true}", fetch(false).text);
	}

	@Test
	public void textKeepsTheCharactersThatTheReadsSplit() throws InterruptedException {
		// three bytes a character, so each 1024-byte read ends inside one
		String text = "\u20ac".repeat(1000);
		body = text.getBytes(StandardCharsets.UTF_8);
		assertEquals(text, fetch(false).text);
	}

	@Test
	public void binaryBodiesKeepEveryBytePastTheFirstBuffer() throws InterruptedException {
		// 130000 bytes, well past one read buffer, filled with varied values so a lost or shifted
		// chunk changes the array.
		byte[] bytes = new byte[130000];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (i * 31 + i / 251);
		}
		body = bytes;
		Answer answer = fetch(true);
		assertEquals(bytes.length, answer.len);
		// The array may be longer than the data, so only the first len bytes are compared.
		assertArrayEquals(bytes, Arrays.copyOf(answer.bytes, answer.len));
	}

	@Test
	public void aClientErrorOrNoServerIsAFailure() throws InterruptedException {
		status = 404;
		body = "not here".getBytes();
		// A 404 with a body, and then a proxy port that no longer answers, both reach
		// connectionFailed with code -1 and the same text.
		assertEquals("-1 Data Fetch Failed", fetch(false).failure);
		server.stop(0);
		assertEquals("-1 Data Fetch Failed", fetch(false).failure);
	}
}
