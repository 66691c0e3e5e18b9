/*
 * Bare holder for a name and an image string, with no JSON parsing.
 */
package com.belvovia.model.overseas;

public class OverseasHous {
    public  String name;
    public  String img;

}
