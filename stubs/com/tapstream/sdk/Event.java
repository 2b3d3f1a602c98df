package com.tapstream.sdk;

/**
 * Stand-in for Tapstream's Event (not served): a named event, fired once or every time.
 */
public class Event {

	private final String name;
	private final boolean oneTimeOnly;

	public Event(String name, boolean oneTimeOnly) {
		this.name = name;
		this.oneTimeOnly = oneTimeOnly;
	}

	public String getName() {
		return name;
	}

	public boolean isOneTimeOnly() {
		return oneTimeOnly;
	}
}
