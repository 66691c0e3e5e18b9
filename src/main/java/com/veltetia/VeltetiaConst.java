package com.veltetia;

public class VeltetiaConst {

    /**
     * Base URL kept in a separate constant from VelteTiaAppConst.SERVER_PRODUCTION.
     */
    public static String ZHIYUSERVER_DEVELOPMENT = "https://www.backend.example";



}
