package net.sourceforge.soltetec.api;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import net.sourceforge.soltetec.exception.SoltetecException;

/** Talks HTTP to the Soltetec service at the base address in the system property soltetec.url. */
public class SoltetecClient {

	private final String url = System.getProperty("soltetec.url", "http://localhost:8080");

	/** False when the service refuses the key. */
	public boolean verifyApiKey(String apiKey) throws SoltetecException {
		return post("/verify", "apikey", apiKey) != null;
	}

	/** Returns the service's answer. */
	public String pushEvent(SoltetecEvent event) throws SoltetecException {
		return post("/push", "apikey", event.getApiKey(), "application", event.getApplication(), "event", event.getEvent(),
				"description", event.getDescription(), "priority", String.valueOf(event.getPriority()));
	}

	/** Sends the fields form-encoded; returns the answer, or null when verify is answered with a refused key. */
	private String post(String path, String... fields) throws SoltetecException {
		try {
			StringBuilder form = new StringBuilder();
			for (int i = 0; i < fields.length; i += 2) {
				form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url + path).openConnection();
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			int status = connection.getResponseCode();
			if (status == HttpURLConnection.HTTP_UNAUTHORIZED && path.equals("/verify")) {
				return null;
			}
			if (status != HttpURLConnection.HTTP_OK) {
				throw new SoltetecException("Soltetec answered " + status + " " + connection.getResponseMessage(), null);
			}
			try (Scanner answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
				return answer.hasNext() ? answer.next() : "";
			}
		} catch (IOException e) {
			throw new SoltetecException("Soltetec can not be reached at " + url + ": " + e, e);
		}
	}

}
