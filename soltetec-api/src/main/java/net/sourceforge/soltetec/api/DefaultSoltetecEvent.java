/*
 * A mutable holder that SoltetecClient.pushEvent reads through its getters and sends as the
 * apikey, application, event, description and priority form fields; the constructor sets all five.
 */
package net.sourceforge.soltetec.api;

/**
 * Plain holder of one notification's data.
 */
public class DefaultSoltetecEvent implements SoltetecEvent {

	private String apiKey;
	private String application;
	private String event;
	private String description;
	private int priority;

	public DefaultSoltetecEvent(String apiKey, String application, String event, String description, int priority) {
		this.apiKey = apiKey;
		this.application = application;
		this.event = event;
		this.description = description;
		this.priority = priority;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getPriority() {
		return priority;
	}

	public void setApplication(String app) {
		this.application = app;
	}

	public String getApplication() {
		return application;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getEvent() {
		return event;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

}
