/*
 * Checks StringUtils time formatting and the two-way progress conversion with worked values: 65000
 * ms is 1:05, and 30000 of 120000 ms is 25 percent.
 */
package com.soldatec.lovemusiccore;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilsTest {

	@Test
	public void milliSecondsToTimerPadsSecondsAndShowsHoursOnlyWhenThereAreAny() {
		assertEquals("1:05", StringUtils.milliSecondsToTimer(65000));
		// 4335000 ms is 1 h, 12 min and 15 s.
		assertEquals("1:12:15", StringUtils.milliSecondsToTimer(4335000));
	}

	@Test
	public void progressPercentageAndProgressToTimerConvertBothWays() {
		assertEquals(25, StringUtils.getProgressPercentage(30000, 120000));
		assertEquals(30000, StringUtils.progressToTimer(25, 120000));
	}
}
