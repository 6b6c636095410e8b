package net.sourceforge.soltetec.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.sourceforge.soltetec.exception.SoltetecException;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.SoltetecService;

public class SoltetecClientTest {

	@BeforeClass
	public static void startService() throws Exception {
		System.setProperty("soltetec.url", "http://localhost:" + SoltetecService.start(0, "K1").getAddress().getPort());
	}

	@Test
	public void verifyTellsKnownFromUnknownKeys() throws Exception {
		assertTrue(new SoltetecClient().verifyApiKey("K1"));
		assertFalse(new SoltetecClient().verifyApiKey("K2"));
	}

	@Test
	public void pushSendsEveryFieldAndReturnsTheAnswer() throws Exception {
		assertEquals("accepted notification for K1: App/Login: bob & co = 2 (priority 2)",
				new SoltetecClient().pushEvent(new DefaultSoltetecEvent("K1", "App", "Login", "bob & co = 2", 2)));
	}

	@Test(expected = SoltetecException.class)
	public void unreachableServiceThrows() throws Exception {
		String url = System.getProperty("soltetec.url");
		System.setProperty("soltetec.url", "http://localhost:1");
		SoltetecClient client = new SoltetecClient();
		System.setProperty("soltetec.url", url);
		client.verifyApiKey("K1");
	}

}
