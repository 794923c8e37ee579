/* Stand-in for the old ads SDK's request: only the emulator's test device id is used. */
package com.google.ads;

public class AdRequest {
	public static final String TEST_EMULATOR = "emulator";
}
