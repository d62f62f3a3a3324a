package ringtone.app.core.model;

import java.util.List;

/**
 * The ringtone API's answer: {"ringtones":[{"name":"…","url":"…"}]}.
 */
public class RingtoneResponse {
	public List<Ringtone> ringtones;
}
