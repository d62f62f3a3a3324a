/*
 * Case-insensitive name order, e.g. Gamma, alpha, Beta sorts to alpha, Beta, Gamma; names equal
 * apart from case compare as 0.
 */
package ringtone.app.core.adapter;

import java.util.Comparator;

import ringtone.app.core.model.Ringtone;

/**
 * Orders ringtones by name, ignoring case.
 */
public class RingtoneComparator implements Comparator<Ringtone> {

	public RingtoneComparator(RingtoneAdapter adapter) {
	}

	@Override
	public int compare(Ringtone first, Ringtone second) {
		return first.name.compareToIgnoreCase(second.name);
	}
}
