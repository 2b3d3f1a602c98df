package com.tapstream.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Tapstream's tracker (not served): it records the events fired, a one-time event
 * once, and sends nothing.
 */
public class Tapstream {

	private static final Tapstream INSTANCE = new Tapstream();

	private final List<String> firedEvents = new ArrayList<String>();

	public static Tapstream getInstance() {
		return INSTANCE;
	}

	public synchronized void fireEvent(Event event) {
		if (!event.isOneTimeOnly() || !firedEvents.contains(event.getName())) {
			firedEvents.add(event.getName());
		}
	}

	public synchronized List<String> getFiredEvents() {
		return new ArrayList<String>(firedEvents);
	}
}
