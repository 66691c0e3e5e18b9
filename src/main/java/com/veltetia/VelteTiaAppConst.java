/*
 * Holds the changeable base URL that HttpUtils puts before API paths.
 */
package com.veltetia;

public class VelteTiaAppConst {
    public static String SERVER_PRODUCTION = "https://www.backend.example";

}
