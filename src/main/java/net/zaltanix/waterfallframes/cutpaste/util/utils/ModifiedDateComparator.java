/*
 * Orders TimestampedFile objects newest first: compareByDate compares the second timestamp to the
 * first, so a later time sorts earlier.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import java.util.Comparator;

public class ModifiedDateComparator implements Comparator {

	public int compareByDate(TimestampedFile o1, TimestampedFile o2) {
		return (o2.getTimestamp().compareTo(o1.getTimestamp()));
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByDate((TimestampedFile) lhs, (TimestampedFile) rhs);
	}

}
