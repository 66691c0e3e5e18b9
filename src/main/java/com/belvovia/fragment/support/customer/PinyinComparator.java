/*
 * Orders Customer objects by sort key: identical keys tie, "@" goes first, "#" goes last, and
 * other pairs use the keys' compareTo.
 */
package com.belvovia.fragment.support.customer;

import com.belvovia.model.Customer;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Customer> {

	public int compare(Customer o1, Customer o2) {
		if (o1.getSortKey().equals(o2.getSortKey())) {
			return 0;
		}
		// Checked before the "#" branch, so o1 "@" against o2 "#" yields -1.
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
