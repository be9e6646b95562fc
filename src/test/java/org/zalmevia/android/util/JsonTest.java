package org.zalmevia.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The JSON text rules that every request and reply of the app goes through.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonTest {
	@Test
	public void replyParsesIntoListsLinesAndTypedScalars() {
		List<Object> reply = new List<Object>("[\"OK\", {id:'007', n:5, big:3000000000, ok:true, x:null}, [1.5, ('2')], 'a\\\"b\\n\\u4e2d']");
		assertEquals(4, reply.size());
		assertEquals("OK", reply.get(0));
		Line<String, Object> line = (Line<String, Object>) reply.get(1);
		assertEquals("007", line.get("id"));
		assertEquals(5, line.get("n"));
		assertEquals(3000000000L, line.get("big"));
		assertEquals(Boolean.TRUE, line.get("ok"));
		assertEquals("null", line.get("x").toString());
		List<Object> nested = (List<Object>) reply.get(2);
		assertEquals(1.5, nested.get(0));
		assertTrue(nested.get(1) instanceof List);
		assertEquals("a\"b\n中", reply.get(3));
	}

	@Test
	public void anUnquotedValueEndsAtTheClosingParenthesis() {
		List<Object> a = new List<Object>("[(3, 4.25, -7), 8]");
		assertEquals(2, a.size());
		assertEquals(-7, ((List<Object>) a.get(0)).get(2));
		List<Object> b = new List<Object>("(1, (2, 3))");
		assertEquals(2, b.size());
		assertEquals(3, ((List<Object>) b.get(1)).get(1));
	}

	@Test
	public void badOrEmptyTextKeepsWhatWasRead() {
		assertEquals(0, new List<Object>("").size());
		List<Object> cut = new List<Object>("[\"OK\", 1, {a:");
		assertEquals(3, cut.size());
		assertEquals(0, ((Line<String, Object>) cut.get(2)).size());
		assertEquals(0, new Line<String, Object>("not json").size());
	}

	@Test
	public void requestParamsSurviveTheRoundTrip() {
		Line<String, Object> params = new Line<String, Object>();
		params.put("phone", "13800138000");
		params.put("code", "0571");
		params.put("remarks", "第一行\n\"二\"\\");
		Line<String, Object> back = new Line<String, Object>(params.toJSON());
		assertEquals("13800138000", back.get("phone").toString());
		assertEquals("0571", back.get("code"));
		assertEquals("第一行<CRLF>\"二\"\\", back.get("remarks"));
		List<String> files = new List<String>("file:///a/b.jpg", "file:///c.png");
		assertEquals(files, new List<String>(files.toJSON()));
	}

	@Test
	public void prettyPrintedTextReadsAndNullsLeaveNoComma() {
		Line<String, Object> line = new Line<String, Object>("{\n  \"a\": 1,\r\n  \"b\": \"x\ny\"\n}");
		assertEquals(2, line.size());
		assertEquals(1, line.get("a"));
		assertEquals("x\ny", line.get("b"));
		assertEquals("{\"a\":1}", new Line<String, Object>("{a:1, x:null}").toJSON());
	}

	@Test
	public void sortsTakeMissingFieldsAndNulls() {
		List<Object> lines = new List<Object>(new Line<String, Object>("name", "b"), new Line<String, Object>());
		lines.setSortBy("name");
		lines.sortLine();
		assertFalse(((Line<String, Object>) lines.get(0)).has("name"));
		List<Object> numbers = new List<Object>("[3,,1]");
		numbers.sortAsc();
		assertEquals(new List<Object>(null, 1, 3), numbers);
		numbers.sortDesc();
		assertEquals(new List<Object>(3, 1, null), numbers);
	}

	@Test
	public void sortRandomMovesEveryElementAlike() {
		int firstStays = 0;
		for (int run = 0; run < 1000; run++) {
			List<Integer> list = new List<Integer>();
			for (int i = 0; i < 40; i++) list.add(i);
			list.sortRandom();
			if (list.get(0) == 0) firstStays++;
			assertEquals(40, new java.util.HashSet<Integer>(list).size());
		}
		// Each of the 40 elements comes first in about 25 of 1000 runs.
		assertTrue("first element stayed " + firstStays + " times", firstStays < 100);
	}

	@Test
	public void formsGoOnTheWireAsTypedAndPasswordsStayOutOfTheLog() throws Exception {
		final ArrayList<String> bodies = new ArrayList<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
		server.createContext("/", ex -> {
			bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			ex.sendResponseHeaders(200, 2);
			ex.getResponseBody().write("OK".getBytes());
			ex.close();
		});
		server.start();
		String nonProxy = System.getProperty("http.nonProxyHosts", "");
		System.setProperty("http.nonProxyHosts", "localhost");
		try {
			String url = "http://localhost:" + server.getAddress().getPort() + "/";
			Map<String, String> fields = new HashMap<String, String>();
			fields.put("remarks", "a+b 100% 中文");
			FormFile[] files = {new FormFile("照片.jpg", new byte[] {1, 2}, "file0")};
			assertEquals("OK", Net.uploadFile(url, fields, files, null, "UTF-8"));
			assertTrue(bodies.get(0), bodies.get(0).contains("\r\n\r\na+b 100% 中文\r\n"));
			assertTrue(bodies.get(0), bodies.get(0).contains("filename=\"照片.jpg\""));
			fields.put("password", "s3cret");
			assertEquals("OK", Net.postUrl(url, fields));
			assertTrue(bodies.get(1).contains("password=s3cret"));
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Net.postUrl")) {
				assertFalse(item.msg, item.msg.contains("s3cret"));
			}
		} finally {
			System.setProperty("http.nonProxyHosts", nonProxy);
			server.stop(0);
		}
	}
}
