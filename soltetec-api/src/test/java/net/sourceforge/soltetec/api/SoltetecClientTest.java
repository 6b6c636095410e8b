/*
 * Pushes one event through SoltetecClient to a local SoltetecService and checks that every field
 * comes back decoded in the answer.
 */
package net.sourceforge.soltetec.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import stubs.SoltetecService;

public class SoltetecClientTest {

	@Test
	public void pushSendsEveryFieldAndReturnsTheAnswer() throws Exception {
		// This must run before new SoltetecClient(), whose url field reads the property at
		// construction; port 0 lets the service pick a free port.
		System.setProperty("soltetec.url", "http://localhost:" + SoltetecService.start(0, "K1").getAddress().getPort());
		// The description's & and = survive only because the client URL-encodes them; unencoded,
		// the service would split the description into extra fields.
		assertEquals("accepted notification for K1: App/Login: bob & co = 2 (priority 2)",
				new SoltetecClient().pushEvent(new DefaultSoltetecEvent("K1", "App", "Login", "bob & co = 2", 2)));
	}

}
