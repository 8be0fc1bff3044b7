/*
 * A base for tests that need a server: it gives each test a fresh StubServer, started before the
 * test and stopped after it, plus an await helper that polls for AsyncTask results.
 */
package com.dalnevo.zybd.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

import rpcserver.StubServer;

/**
 * Runs the stub server on the loopback addresses that the rpc.url and rpc.url2 properties name.
 */
public abstract class ServerTest {

	/**
	 * Replaced for each test. Subclasses read its questionnaires, or stop it early to make loads
	 * fail.
	 */
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = new StubServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Idles the main looper while AsyncTasks work on their own threads, until the condition holds. */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		// Up to 200 tries 25 ms apart, about five seconds. The sleep gives the background thread
		// time, and idle runs the onPostExecute it posted to the main looper.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checks once more, so a condition met on the last try still passes; on timeout it fails
		// as an assertion.
		assertTrue(condition.getAsBoolean());
	}
}
