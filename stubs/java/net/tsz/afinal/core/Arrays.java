// Stand-in for net.tsz.afinal.core.Arrays of the afinal library (not served by any registry):
// only asList, handed on to java.util.Arrays.
package net.tsz.afinal.core;

import java.util.List;

public class Arrays {

	@SafeVarargs
	public static <T> List<T> asList(T... array) {
		return java.util.Arrays.asList(array);
	}
}
