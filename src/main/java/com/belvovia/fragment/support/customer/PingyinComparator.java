/*
 * Orders Regions by sort key: equal keys tie, "@" sorts first, "#" sorts last, and any other pair
 * uses the keys' own compareTo.
 */
package com.belvovia.fragment.support.customer;

import com.belvovia.model.Regions;

import java.util.Comparator;

public class PingyinComparator implements Comparator<Regions> {

	public int compare(Regions o1, Regions o2) {
		if (o1.getSortKey().equals(o2.getSortKey())) {
			return 0;
		}
		// With o1 "@" and o2 "#" this branch wins first, giving -1.
		if (o1.getSortKey().equals("@")
				|| o2.getSortKey().equals("#")) {
			return -1;
		} else if (o1.getSortKey().equals("#")
				|| o2.getSortKey().equals("@")) {
			return 1;
		} else {
			return o1.getSortKey().compareTo(o2.getSortKey());
		}
	}

}
