package org.zalmevia.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The text helpers that pages and the framework call: Format, DateTime, Validator and Debug.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	@Test
	public void formatGivesSizesHtmlAndQuotesRight() {
		assertEquals("1.50 MB", Format.formatSize(1572864));
		assertEquals("1.75 GB", Format.formatSize(1879048192L));
		assertEquals("$5 \\n", Format.html2txt("&#36;5 &#92;n"));
		assertEquals("", Format.trimQ("'"));
		assertEquals("", Format.trimQ(""));
	}

	@Test
	public void dateTimeReadsMillisecondsAndTwoDigitYears() {
		Calendar stamp = DateTime.parse("20130526150602045");
		assertEquals("2013-05-26 15:06:02", DateTime.getDateTime(stamp));
		assertEquals(45, stamp.get(Calendar.MILLISECOND));
		assertEquals("2013-05-26 15:06:02", DateTime.getDateTime(DateTime.parse("13/05/26 15:06:02")));
		assertEquals("2013-05-26 00:00:00", DateTime.getDateTime(DateTime.parse("13/05/26")));
		assertEquals("2013-05-26 00:00:00", DateTime.getDateTime(DateTime.parse("2013/05/26")));
	}

	@Test
	public void validatorTakesHttpsAndAllMobilesAndRatesShortPasswords() {
		assertTrue(Validator.isURL("https://example.com/a"));
		assertTrue(Validator.isMobile("15900000001"));
		assertTrue(Validator.isMobile("18600000001"));
		assertFalse(Validator.isMobile("12900000001"));
		assertEquals("2", Validator.ratePassword("user", "aaBBcc"));
	}

	@Test
	public void debugKeepsTheCallersStreamAndPrintsTheCaughtTrace() throws Exception {
		PrintStream out = Debug.out;
		PrintStream err = System.err;
		ByteArrayOutputStream mine = new ByteArrayOutputStream();
		ByteArrayOutputStream trace = new ByteArrayOutputStream();
		try {
			Debug.out = new PrintStream(mine, true, "UTF-8");
			System.setErr(new PrintStream(trace, true, "UTF-8"));
			Debug.info("first");
			Debug.warn("second");
			Debug.error("third", new IllegalStateException("boom"));
		} finally {
			Debug.out = out;
			System.setErr(err);
		}
		String text = mine.toString("UTF-8");
		assertTrue(text, text.contains("first") && text.contains("second") && text.contains("third"));
		assertTrue(trace.toString("UTF-8").contains("IllegalStateException: boom"));
	}
}
