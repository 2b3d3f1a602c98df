package com.parse;

/**
 * Test helper: Parse keeps static state across the tests of one JVM, and a second initialize
 * throws, so each test that starts the application resets it afterwards.
 */
public class ParseReset {

	public static void reset() {
		// Both plugin registries are cleared so the next initialize succeeds.
		ParseCorePlugins.getInstance().reset();
		ParsePlugins.reset();
	}
}
