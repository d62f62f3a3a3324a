/*
 * The top-level object of the API answer; each list element becomes one row.
 */
package ringtone.app.core.model;

import java.util.ArrayList;

/**
 * The ringtone API's answer: {"ringtones":[{"name":"…","url":"…"}]}.
 */
public class RingtoneResponse {
	public ArrayList<Ringtone> ringtones;
}
