/*
 * Static state shared between steps: choose writes name, url and forContact before SetRingtoneTask
 * reads them, and the task writes ringtoneUri for the later contact step.
 */
package ringtone.app.core.data;

import ringtone.app.core.model.RingtoneResponse;

/**
 * What the screens share: the parsed list, the ringtone chosen on a row and, once saved, its uri.
 */
public class RingtoneStore {
	public static RingtoneResponse response;
	public static String ringtoneName;
	public static String ringtoneUrl;
	/** True when the chosen ringtone is for a contact, false for the phone. */
	public static boolean forContact;
	public static String ringtoneUri;
}
