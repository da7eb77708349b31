/*
 * Robolectric tests for the SDK package. Each test starts from freshly cleared singletons on the
 * Robolectric application and drives a receiver, response handler, sender or logger directly. It
 * then checks the shadow AlarmManager's scheduled alarms, the sdk's in-memory ad map, files on
 * disk, and the requests recorded by a loopback HTTP server. Network work runs on
 * SRAsynchronousSender threads, so tests call awaitRequests before reading the request list.
 * tearDown waits for those threads again and resets SARLog's static fields, so that no test's
 * state carries into the next.
 */
package com.beldatra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.client.methods.HttpGet;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.w3c.dom.Document;

/** The bundled ad SDK's alarms, server responses, requests and logging. */
@RunWith(RobolectricTestRunner.class)
public class BeldaTraSdkTest {

	/**
	 * Milliseconds in one minute; alarm intervals and trigger times are compared in milliseconds.
	 */
	private static final long MINUTE = 60 * 1000;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Application app;
	private BeldaTraSdk sdk;
	private HttpServer server;
	/** Paths and queries of the requests the server got. */
	private final List<String> requests = new CopyOnWriteArrayList<String>();
	/**
	 * status and reply are read on the server's handler threads, so volatile makes a test's
	 * changes visible there. They default to 200 and an empty response element.
	 */
	private volatile int status = 200;
	private volatile String reply = "<response/>";

	@Before
	public void setUp() throws Exception {
		// The singletons outlive a test: each test starts them anew on its own application.
		clear(AlarmService.class, "mInstance");
		clear(BeldaTraSdk.class, "mInstance");
		clear(StorageManager.class, "mInstance");
		clear(SARLog.class, "mSARLogFIle");
		app = RuntimeEnvironment.getApplication();
		sdk = BeldaTraSdk.getInstance();
		// Binds the new sdk instance to this test's application before any test body runs.
		sdk.setContext(app);
	}

	@After
	public void tearDown() throws Exception {
		// Waits for the background senders first, so none writes to the request list or the sdk
		// after the server stops.
		awaitRequests();
		if (server != null) {
			server.stop(0);
		}
		// Restores the static switches that tests change, and clears the log file field so that
		// the next test opens its own file.
		SARLog.SAVE_EXTERNAL_LOG = 0;
		SARLog.INTERNAL_TESTING = 0;
		SARLog.changeLogMode(SARLog.VERBOSE);
		clear(SARLog.class, "mSARLogFIle");
	}

	// alarm dispatch

	@Test
	public void ttlAlarmRemovesItsAdRowButNotWhileUpgrading() {
		// Each empty row gets the next key in sdk.mAds, giving keys 1 and 2, as the later
		// assertion on key 2 shows.
		sdk.saveDataInDB(null, new ContentValues());
		sdk.saveDataInDB(null, new ContentValues());
		// For ad 1 the time-to-leave alarm is set with request code 1001, which is how alarm(1001)
		// finds it.
		sdk.setTimeToLeaveAlarm(1, "5");
		Intent ttl = savedIntent(alarm(1001));

		// While mUpgrading is set, the receiver leaves both rows in place.
		sdk.mUpgrading = true;
		new AlarmReceiver().onReceive(app, ttl);
		assertEquals(2, sdk.mAds.size());

		// Fired by the AlarmManager, the alarm reaches the receiver the manifest registers.
		sdk.mUpgrading = false;
		// fireAlarm sends the alarm's PendingIntent, and idling the main looper delivers the
		// broadcast; afterwards only row 2 remains.
		alarmManager().fireAlarm(alarm(1001));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Collections.singleton(2), sdk.mAds.keySet());
	}

	@Test
	public void afterBootWipesThenSendsKeepAliveAndSetsTheRepeatingAlarm() throws Exception {
		// The server answers 404, yet the keepAlive request is still recorded.
		status = 404;
		configure(BeldaTraSdk.CONFIG_SERVER_ADDRESS, startServer(), BeldaTraSdk.CONFIG_APP_ID, "app1");
		sdk.saveDataInDB(null, new ContentValues());
		sdk.setTimeToLeaveAlarm(1, "5");
		// A due after-boot alarm with request code -100, carrying ALARM_KEY_AFTER_BOOT set to
		// TRUE.
		AlarmService.getInstance(app).setOneTimeAlarm(AlarmReceiver.class, System.currentTimeMillis(),
				AlarmService.ALARM_KEY_AFTER_BOOT, AlarmService.TRUE, AlarmService.WAKE_UP_AFTER_BOOT, -100);

		// On this intent the receiver cancels the TTL alarm and clears the ads. It then sets the
		// repeating get-content alarm to 60 minutes and sends keepAlive with the configured appId.
		new AlarmReceiver().onReceive(app, savedIntent(alarm(-100)));

		assertNull(alarm(1001));
		assertTrue(sdk.mAds.isEmpty());
		assertEquals(60 * MINUTE, alarm(AlarmService.GET_CONTENT_ID).interval);
		awaitRequests();
		assertEquals(Arrays.asList("/keepAlive?appId=app1"), requests);
	}

	@Test
	public void disabledModeCancelsAllAlarmsAndClearsTheAds() {
		// In DISABLED mode, an alarm reaching the receiver cancels every alarm (here the TTL and
		// repeating ones) and clears the ads.
		configure(BeldaTraSdk.CONFIG_MODE, "DISABLED");
		sdk.saveDataInDB(null, new ContentValues());
		sdk.setTimeToLeaveAlarm(1, "5");
		sdk.setRepeatingAlarm();

		new AlarmReceiver().onReceive(app, savedIntent(alarm(AlarmService.GET_CONTENT_ID)));

		assertTrue(alarms().isEmpty());
		assertTrue(sdk.mAds.isEmpty());
	}

	@Test
	public void appIdentificatorAlarmAsksForThatAppsContent() throws Exception {
		configure(BeldaTraSdk.CONFIG_SERVER_ADDRESS, startServer(), BeldaTraSdk.CONFIG_APP_ID, "own");
		// The alarm carries another app's identificator and parameters, and the resulting request
		// uses those rather than the configured "own".
		sdk.setGetContentAlarm(System.currentTimeMillis(), "other", "lang=en");

		// Only one alarm is scheduled, so get(0) is the get-content alarm.
		new AlarmReceiver().onReceive(app, savedIntent(alarms().get(0)));

		awaitRequests();
		assertEquals(Arrays.asList("/getContent?appId=other&lang=en"), requests);
	}

	// alarm scheduling

	@Test
	public void alarmServiceSetsAndCancelsAlarmsForTheReceiver() {
		AlarmService alarmService = AlarmService.getInstance(app);
		long at = System.currentTimeMillis() + MINUTE;
		// The last two arguments become the ALARM_ID extra (4) and the request code (1004), as
		// asserted below.
		alarmService.setOneTimeAlarm(AlarmReceiver.class, at, AlarmService.ALARM_KEY_TTL,
				AlarmService.TRUE, 4, 1004);
		// Request code 7; the intent also carries the app identificator and the request parameters
		// as extras.
		alarmService.setOneTimeAlarmForGetContent(AlarmReceiver.class, at, AlarmService.ALARM_KEY_GET_CONTENT,
				AlarmService.TRUE, 0, 7, "other", "lang=en");
		// The repeating alarm first fires one interval after the call, so its trigger time must
		// fall between before and after plus 15 minutes.
		long before = System.currentTimeMillis();
		alarmService.setRepeatingAlarm(AlarmReceiver.class, 15 * MINUTE, AlarmService.ALARM_KEY_GET_CONTENT,
				AlarmService.TRUE, false, 0, 0);
		long after = System.currentTimeMillis();

		ScheduledAlarm ttl = alarm(1004);
		assertEquals(AlarmManager.RTC_WAKEUP, ttl.type);
		assertEquals(at, ttl.triggerAtTime);
		Intent intent = savedIntent(ttl);
		assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
		assertEquals(AlarmService.TRUE, intent.getStringExtra(AlarmService.ALARM_KEY_TTL));
		assertEquals(4, intent.getIntExtra(AlarmService.ALARM_ID, -1));
		assertEquals(1004, intent.getIntExtra(AlarmService.ALARM_REQUEST_CODE, -1));

		intent = savedIntent(alarm(7));
		assertEquals("other", intent.getStringExtra(AlarmService.ALARM_APP_IDENTIFICATOR));
		assertEquals("lang=en", intent.getStringExtra(AlarmService.ALARM_APP_REQUEST_PARAMS));

		ScheduledAlarm repeating = alarm(0);
		assertEquals(15 * MINUTE, repeating.interval);
		assertTrue(repeating.triggerAtTime >= before + 15 * MINUTE
				&& repeating.triggerAtTime <= after + 15 * MINUTE);

		// Cancelling by receiver class and request code removes only 1004, leaving the alarms with
		// codes 7 and 0.
		alarmService.cancelAlarm(AlarmReceiver.class, 1004);
		assertNull(alarm(1004));
		assertEquals(2, alarms().size());
	}

	@Test
	public void oneRequestCodeHoldsOneAlarmAndAContextIsNeeded() {
		clear(AlarmService.class, "mInstance");
		// The singleton is cleared first so no earlier instance is returned; without a context,
		// getInstance gives null.
		assertNull(AlarmService.getInstance(null));

		AlarmService alarmService = AlarmService.getInstance(app);
		long at = System.currentTimeMillis() + MINUTE;
		alarmService.setOneTimeAlarm(AlarmReceiver.class, at, AlarmService.ALARM_KEY_TTL, AlarmService.TRUE, 1, 1001);
		// Reusing request code 1001 replaces the first alarm: one alarm remains, with the later
		// time and ALARM_ID 2.
		alarmService.setOneTimeAlarm(AlarmReceiver.class, at + MINUTE, AlarmService.ALARM_KEY_TTL,
				AlarmService.TRUE, 2, 1001);
		assertEquals(1, alarms().size());
		assertEquals(at + MINUTE, alarm(1001).triggerAtTime);
		assertEquals(2, savedIntent(alarm(1001)).getIntExtra(AlarmService.ALARM_ID, -1));

		long before = System.currentTimeMillis();
		// With true in place of false, the first trigger comes before a full interval has passed.
		alarmService.setRepeatingAlarm(AlarmReceiver.class, MINUTE, AlarmService.ALARM_KEY_GET_CONTENT,
				AlarmService.TRUE, true, 0, 0);
		assertTrue(alarm(0).triggerAtTime < before + MINUTE);
	}

	// configuration response

	@Test
	public void configurationIsStoredThenContentIsAskedFor() throws Exception {
		// The handler stores serverAddress and appId and turns nextContentInterval 15 into a
		// 15-minute repeating alarm. It then asks the new server for content for app7.
		new GetConfigurationResponseHandler().onDataReceived(xml("<response>"
				+ "<param name='serverAddress' value='" + startServer() + "'/>"
				+ "<param name='appId' value='app7'/><param name='nextContentInterval' value='15'/>"
				+ "</response>"));

		assertEquals("app7", sdk.getAppID());
		assertEquals(15 * MINUTE, alarm(AlarmService.GET_CONTENT_ID).interval);
		awaitRequests();
		assertEquals(Arrays.asList("/getContent?appId=app7"), requests);
	}

	@Test
	public void productionConfigurationAsksForTimeSlotsInsteadOfContent() throws Exception {
		// In PRODUCTION mode the repeating interval stays at 60 minutes and no request reaches the
		// server.
		new GetConfigurationResponseHandler().onDataReceived(xml("<response>"
				+ "<param name='serverAddress' value='" + startServer() + "'/>"
				+ "<param name='mode' value='PRODUCTION'/></response>"));

		assertEquals(BeldaTraCommon.SDKMode.PRODUCTION, sdk.getSDKMode());
		assertEquals(60 * MINUTE, alarm(AlarmService.GET_CONTENT_ID).interval);
		awaitRequests();
		assertTrue(requests.isEmpty());
	}

	// content response

	@Test
	public void contentAdsWithIdAndTtlAreSavedStoredAndGetTtlAlarms() throws Exception {
		// The temporary folder serves as both the ads and pcs base through a file: URI.
		File ads = folder.getRoot();
		Files.write(new File(ads, "a.mp3").toPath(), "audio".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(ads, "ad1.zip").toPath(), "zip".getBytes(StandardCharsets.UTF_8));
		String base = ads.toURI().toString();
		configure(BeldaTraSdk.CONFIG_BASE_URL_ADS, base, BeldaTraSdk.CONFIG_BASE_URL_PCS, base);
		long before = System.currentTimeMillis();

		// Only the third ad has both an id and a ttl, so only it is stored, as row 1. Its empty
		// type maps to CONTAINS_AUDIO_AND_PCS. Its audio is copied under its id, and its zip is
		// kept as ad1.zip.
		new GetContentResponseHandler().onDataReceived(xml("<response>"
				+ "<ad id='ad2' type='1' fileName='a.mp3'/><ad ttl='30' type='1' fileName='a.mp3'/>"
				+ "<ad id='ad1' ttl='30' type='' fileName='a.mp3' securityKey='k' priority='2'/></response>"));

		// Files are fetched in the background, so the test waits up to 10 seconds for row 1's TTL
		// alarm (code 1001) to appear.
		await(() -> alarm(1001) != null);
		assertEquals(Collections.singleton(1), sdk.mAds.keySet());
		ContentValues row = sdk.mAds.get(1);
		assertEquals(MessageData.MsgType.CONTAINS_AUDIO_AND_PCS.ordinal(), (int) row.getAsInteger("type"));
		assertEquals("ad1", row.getAsString("content_id"));
		assertEquals("30", row.getAsString("time_to_leave"));
		assertEquals(StorageManager.StorageType.Internal.ordinal(), (int) row.getAsInteger("storage"));
		assertFalse(row.containsKey("fileName"));
		assertEquals("audio", new String(Files.readAllBytes(new File(app.getFilesDir(), "ad1").toPath()),
				StandardCharsets.UTF_8));
		assertTrue(new File(app.getFilesDir(), "ad1.zip").isFile());
		ScheduledAlarm ttl = alarm(1001);
		// A ttl of 30 puts the TTL alarm at least 30 minutes after the response was handled.
		assertTrue(ttl.triggerAtTime >= before + 30 * MINUTE);
		assertEquals(1, savedIntent(ttl).getIntExtra(AlarmService.ALARM_ID, -1));
	}

	@Test
	public void anAdIsStoredOnlyWhenAllItsFilesAreFetched() throws Exception {
		// Every file request to the loopback server is answered with the body "audio".
		reply = "audio";
		String base = startServer();
		// The pcs base points to /missing/, which answers 404, so an ad that needs a pcs zip
		// cannot be fully fetched.
		configure(BeldaTraSdk.CONFIG_BASE_URL_ADS, base, BeldaTraSdk.CONFIG_BASE_URL_PCS, base + "missing/");
		// HttpServer routes a request to the longest matching context, so /missing/ requests reach
		// this handler, which does not record them.
		server.createContext("/missing/", exchange -> {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});

		// "both" has no type, so it needs b.mp3 and a zip; the zip fails and the ad is dropped.
		// "audio" has type 1 and needs only c.mp3, so it is stored as row 1 with type ONLY_AUDIO.
		new GetContentResponseHandler().onDataReceived(xml("<response>"
				+ "<ad id='both' ttl='5' fileName='b.mp3'/><ad id='audio' ttl='5' type='1' fileName='c.mp3'/>"
				+ "</response>"));

		await(() -> alarm(1001) != null);
		assertEquals(Collections.singleton(1), sdk.mAds.keySet());
		assertEquals("audio", sdk.mAds.get(1).getAsString("content_id"));
		assertEquals(MessageData.MsgType.ONLY_AUDIO.ordinal(), (int) sdk.mAds.get(1).getAsInteger("type"));
		assertEquals(Arrays.asList("/b.mp3", "/c.mp3"), requests);
	}

	@Test
	public void withoutAdsTheServersIntervalSetsTheNextRequestAndAFailureRetries() throws Exception {
		long before = System.currentTimeMillis();
		// With no ads, the interval of 30 schedules request code 7 thirty minutes ahead.
		new GetContentResponseHandler().onDataReceived(xml("<response><nextRequest interval='30'/></response>"));
		long after = System.currentTimeMillis();
		long next = alarm(7).triggerAtTime;
		assertTrue(next >= before + 30 * MINUTE && next <= after + 30 * MINUTE);
		assertTrue(sdk.mAds.isEmpty());

		// A failure moves code 7 to at least 60 minutes after before. The new alarm replaces the
		// old one, so one alarm remains.
		new GetContentResponseHandler().onDataFailed(BeldaTraCommon.ResultCode.HTTP_ERROR, "HTTP status 500");
		assertTrue(alarm(7).triggerAtTime >= before + 60 * MINUTE);
		assertEquals(1, alarms().size());
	}

	// requests

	@Test
	public void senderGivesTheListenerTheParsedDocumentOnItsOwnThread() throws Exception {
		reply = "<response><param name='a' value='b'/></response>";
		Listener listener = new Listener();
		// The sender is a Thread that runs this GET and reports to the listener through the
		// wrapper.
		SRAsynchronousSender sender = new SRAsynchronousSender(new HttpGet(startServer() + "ping"),
				new SRCallbackWrapper(listener));
		sender.start();
		// The join is bounded at 10 seconds, so a hung request fails the asserts instead of
		// blocking the test run.
		sender.join(10000);

		// The listener was called on the sender thread itself.
		assertEquals(sender, listener.thread);
		// The reply contains no whitespace, so the first child of response is the param element,
		// whose value attribute is "b".
		assertEquals("b", listener.document.getDocumentElement().getFirstChild().getAttributes()
				.getNamedItem("value").getNodeValue());
		assertEquals(Arrays.asList("/ping"), requests);
	}

	@Test
	public void refusedConnectionAndHttpErrorReachTheListenerAsFailures() throws Exception {
		// Binding to port 0 and then closing leaves a local port with nothing listening, so the
		// connection is refused and reported as NO_RESPONSE.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		Listener listener = new Listener();
		SRAsynchronousSender sender = new SRAsynchronousSender(
				new HttpGet("http://127.0.0.1:" + closed.getLocalPort() + "/"), new SRCallbackWrapper(listener));
		sender.start();
		sender.join(10000);
		assertEquals(BeldaTraCommon.ResultCode.NO_RESPONSE, listener.failure);

		// A 500 status reaches the listener as HTTP_ERROR, and no document is delivered.
		status = 500;
		listener = new Listener();
		sender = new SRAsynchronousSender(new HttpGet(startServer()), new SRCallbackWrapper(listener));
		sender.start();
		sender.join(10000);
		assertEquals(BeldaTraCommon.ResultCode.HTTP_ERROR, listener.failure);
		assertNull(listener.document);
	}

	// logging

	@Test
	public void logModeSetsTheLowestLevelShown() {
		ShadowLog.clear();
		// WARN mode keeps warn and error but drops info, and NO_LOG silences error. Set after
		// INTERNAL_TESTING is 1, NO_LOG still lets the verbose line through, as the expected list
		// shows.
		SARLog.changeLogMode(SARLog.WARN);
		SARLog.i("T", "info");
		SARLog.w("T", "warn");
		SARLog.e("T", "error");
		SARLog.changeLogMode(SARLog.SAR_LOG_NO_LOG);
		SARLog.e("T", "silenced");
		SARLog.INTERNAL_TESTING = 1;
		SARLog.changeLogMode(SARLog.SAR_LOG_NO_LOG);
		SARLog.v("T", "testing");

		assertEquals(Arrays.asList("warn", "error", "testing"), messages("T"));
	}

	@Test
	public void externalLogGetsEachLineOnlyWhenStorageIsAllowed() throws Exception {
		// The file on external storage that the logger appends to.
		File log = new File(Environment.getExternalStorageDirectory(),
				"log/sellaringsdk." + app.getPackageName() + ".log");
		log.delete();
		// External logging is switched on, but external storage is not yet allowed in the
		// configuration, so no file is written.
		SARLog.SAVE_EXTERNAL_LOG = 1;
		SARLog.i("T", "refused");
		assertFalse(log.exists());

		// Once storage is allowed, each line is appended as tag:message followed by a newline.
		configure(BeldaTraSdk.CONFIG_EXTERNAL_STORAGE, "true");
		SARLog.i("T", "one");
		SARLog.e("T", "two");
		assertEquals("T:one\nT:two\n", new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void md5IsLowercaseHex() {
		// The digest is expected as 32 lowercase hex characters.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", SARUtils.hash_MD5("abc"));
	}

	// helpers

	private static class Listener implements IRequestListener {
		/**
		 * Written on the sender thread and read on the test thread after join, hence volatile.
		 */
		volatile Document document;
		volatile BeldaTraCommon.ResultCode failure;
		volatile Thread thread;

		@Override
		public void onDataReceived(Document response) {
			document = response;
			thread = Thread.currentThread();
		}

		@Override
		public void onDataFailed(BeldaTraCommon.ResultCode code, String errorMsg) {
			failure = code;
		}
	}

	/** Starts a loopback server that records each request and answers status and reply. */
	private String startServer() throws Exception {
		// Port 0 lets the system choose a free port, bound to the loopback address only.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext("/", exchange -> {
			// Records the path with its query, for example "/keepAlive?appId=app1".
			requests.add(exchange.getRequestURI().toString());
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// The returned URL ends in "/", so callers can append a path or file name.
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Waits until no request thread is left, so every answer has been handled. */
	private static void awaitRequests() throws Exception {
		await(() -> {
			// Any live SRAsynchronousSender among all threads means an answer is still pending.
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread instanceof SRAsynchronousSender && thread.isAlive()) {
					return false;
				}
			}
			return true;
		});
	}

	/**
	 * Polls every 20 ms and fails with "timed out" once 10 seconds have passed.
	 */
	private static void await(Callable<Boolean> done) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
		}
	}

	/**
	 * Takes alternating name and value arguments, so the count must be even.
	 */
	private void configure(String... namesAndValues) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			values.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		sdk.saveConfiguration(values);
	}

	/**
	 * The text is parsed from its UTF-8 bytes into a DOM document for the response handlers.
	 */
	private static Document xml(String text) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
	}

	private ShadowAlarmManager alarmManager() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	private List<ScheduledAlarm> alarms() {
		return alarmManager().getScheduledAlarms();
	}

	/** The alarm set with this request code, or null. */
	private ScheduledAlarm alarm(int requestCode) {
		for (ScheduledAlarm alarm : alarms()) {
			// The shadow list holds PendingIntents, so the request code is what identifies an
			// alarm.
			if (shadowOf(alarm.operation).getRequestCode() == requestCode) {
				return alarm;
			}
		}
		return null;
	}

	private static Intent savedIntent(ScheduledAlarm alarm) {
		// The intent held by the PendingIntent, which carries the extras the tests check.
		return shadowOf(alarm.operation).getSavedIntent();
	}

	private static List<String> messages(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static void clear(Class<?> type, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			// Passing null as the instance sets a static field; a missing field fails the test
			// through AssertionError.
			field.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
