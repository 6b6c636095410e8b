/*
 * Declares a mutable event contract whose setter and getter pairs carry an API key, priority,
 * application name, event name and description.
 */
package net.sourceforge.soltetec.api;

public interface SoltetecEvent {

	public void setApiKey(String apiKey);

	public String getApiKey();

	/**
	 * The interface fixes no range for priority, so its meaning depends on each implementation.
	 */
	public void setPriority(int priority);

	public int getPriority();

	public void setApplication(String app);

	public String getApplication();

	public void setEvent(String event);

	public String getEvent();

	public void setDescription(String description);

	public String getDescription();

}
