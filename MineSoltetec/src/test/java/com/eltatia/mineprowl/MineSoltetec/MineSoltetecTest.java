package com.eltatia.mineprowl.MineSoltetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.util.Scanner;
import java.util.regex.Pattern;

import org.bukkit.plugin.java.ConsoleServer;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.SoltetecService;

/** Plays console lines into the stand-in server with the plug-in, each test in an empty folder. */
public class MineSoltetecTest {

	/**
	 * One service knows K1 and K2, one knows only K1, and one is started with no keys and stopped
	 * at once, so calls to it fail to connect.
	 */
	private static HttpServer soltetec;
	private static HttpServer knowsOnlyK1;
	private static HttpServer stopped;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startSoltetec() throws Exception {
		soltetec = SoltetecService.start(0, "K1", "K2");
		knowsOnlyK1 = SoltetecService.start(0, "K1");
		(stopped = SoltetecService.start(0)).stop(0);
	}

	/**
	 * Points soltetec.url at the chosen service and reuses this JVM's class path; closing standard
	 * input after writing ends the server's read loop, so the process exits.
	 */
	private String run(HttpServer service, String lines) throws Exception {
		Process server = new ProcessBuilder("java",
				"-Dsoltetec.url=http://localhost:" + service.getAddress().getPort(),
				"-cp", System.getProperty("java.class.path"), ConsoleServer.class.getName())
				.directory(folder.getRoot()).redirectErrorStream(true).start();
		server.getOutputStream().write(lines.getBytes());
		server.getOutputStream().close();
		// The \A delimiter reads the whole stream as one token, and reading it before waitFor
		// keeps a full output pipe from stalling the child.
		String output = new Scanner(server.getInputStream()).useDelimiter("\\A").next();
		server.waitFor();
		return output;
	}

	private static void said(String output, int times, String... texts) {
		for (String text : texts) {
			// Counts literal occurrences; limit -1 keeps trailing empty parts, so "x ab ab" split
			// on "ab" gives 3 parts, which is 2 occurrences; the whole output is the failure
			// message.
			assertEquals(output, times, output.split(Pattern.quote(text), -1).length - 1);
		}
	}

	@Test
	public void registerStoresOnlyKnownTokensAndValidateAsksSoltetec() throws Exception {
		String output = run(soltetec, "op alice\nalice /mineprowl register BAD\nalice /mineprowl validate\n"
				+ "alice /mineprowl register K1\nalice /mineprowl register K2\nalice /mineprowl validate\n");
		said(output, 1, "verify your token", "register first", "still valid");
		said(output, 2, "has been registered");
		// The second register replaced K1, which this service still knows.
		said(run(knowsOnlyK1, "op alice\nalice /mineprowl validate\n"), 1, "reregister your token");
		// With the service unreachable, both register and validate are expected to report a retry.
		said(run(stopped, "op alice\nalice /mineprowl register K1\nalice /mineprowl validate\n"), 2, "try again later");
	}

	@Test
	public void trackUntrackListAndWhoTracksMe() throws Exception {
		said(run(soltetec, "op alice\nop bob\nalice /mineprowl track Bob\nalice /mineprowl track BOB\nalice /mineprowl list\n"
				+ "bob /mineprowl whotracksme\nalice /mineprowl untrack bob\nalice /mineprowl untrack bob\n"
				+ "alice /mineprowl list\nbob /mineprowl whotracksme\n"), 1, "now tracking", "already tracking", "friends: bob ",
				"by: alice ", "any longer", "can not find your friend", "friends: nobody", "by: nobody");
	}

	@Test
	public void permissionAndUsage() throws Exception {
		String output = run(soltetec, "carol /mineprowl list\ngrant dave mineprowl.use\ndave /mineprowl list\n"
				+ "dave /mineprowl foo\ndave /mineprowl track\n");
		// carol has neither op nor the node, yet one usage line is expected for her too; for dave,
		// both the unknown foo and a bare track bring the usage.
		said(output, 1, "don't have the permission", "[carol] /mineprowl register", "friends: nobody");
		said(output, 2, "[dave] /mineprowl register");
	}

	@Test
	public void restartKeepsDataAndLoginNotifiesEachTrackerWithAToken() throws Exception {
		run(soltetec, "op alice\nop carol\nop dave\nalice /mineprowl register K2\ndave /mineprowl register K1\n"
				+ "alice /mineprowl track bob\ncarol /mineprowl track bob\ndave /mineprowl track bob\n");
		// A second start keeps the data. alice's K2 is refused now: her failed push comes first and must not stop dave's.
		said(run(knowsOnlyK1, "login Bob\nquit Bob\n"), 1, "answered 401", "accepted",
				"accepted notification for K1: MineSoltetec/PlayerLoginEvent: Bob logged in at ConsoleServer! (priority 0)");
	}

	@Test
	public void stopPausesAndActiveResumesNotifications() throws Exception {
		// carol has no token, so both of her commands expect register first; of bob's three
		// logins, only the second should push, after alice resumes and before bob is banned.
		String output = run(soltetec, "op alice\nop carol\ncarol /mineprowl stop\ncarol /mineprowl active\n"
				+ "alice /mineprowl register K1\nalice /mineprowl track bob\nalice /mineprowl stop\nlogin bob\n"
				+ "alice /mineprowl active\nlogin bob\nban bob\nlogin bob\n");
		said(output, 2, "register first");
		said(output, 1, "stopped your notifications", "accepted");
		assertTrue(output.indexOf("accepted") > output.indexOf("notifications again"));
	}

}
