/*
 * One ringtone from the API answer: the display name and the URL used both for previews and
 * downloads.
 */
package ringtone.app.core.model;

public class Ringtone {
	public String name;
	public String url;
}
