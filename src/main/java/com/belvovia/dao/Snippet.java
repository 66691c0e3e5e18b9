/*
 * Holds an empty main entry point that does nothing when run.
 */
package com.belvovia.dao;

public class Snippet {

	public static void main(String[] args) {
	}
}
