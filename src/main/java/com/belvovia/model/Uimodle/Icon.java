/*
 * Plain holder pairing a display name with an int image value.
 */
package com.belvovia.model.Uimodle;

public class Icon {
	public String name;
	
	public int image;
	
	
	
}
