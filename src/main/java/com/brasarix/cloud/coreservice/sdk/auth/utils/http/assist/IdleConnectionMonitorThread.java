/*
 * Background loop that, every five seconds, closes expired connections and those idle for more
 * than 30 seconds. shutdown() sets a volatile flag and wakes the wait, so the loop ends after one
 * final sweep.
 */
package com.brasarix.cloud.coreservice.sdk.auth.utils.http.assist;

import java.util.concurrent.TimeUnit;

import org.apache.http.conn.HttpClientConnectionManager;

/**
 * Evicts expired and idle connections from the pool at intervals until shutdown.
 */
public class IdleConnectionMonitorThread extends Thread {

	private final HttpClientConnectionManager connMgr;

	private volatile boolean shutdown;

	public IdleConnectionMonitorThread(HttpClientConnectionManager connMgr) {
		super("IdleConnectionMonitorThread");
		this.connMgr = connMgr;
	}

	@Override
	public void run() {
		try {
			while (!shutdown) {
				synchronized (this) {
					// wait releases the monitor, which lets shutdown() take it for notifyAll. An
					// interrupt instead ends run silently.
					wait(5000);
					connMgr.closeExpiredConnections();
					connMgr.closeIdleConnections(30, TimeUnit.SECONDS);
				}
			}
		} catch (InterruptedException ex) {
			// terminate
		}
	}

	public void shutdown() {
		shutdown = true;
		synchronized (this) {
			notifyAll();
		}
	}

}
