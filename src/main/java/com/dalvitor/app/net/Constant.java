package com.dalvitor.app.net;

public class Constant {
    /** The course server: this machine's, unless a test points it at its own. */
    public static String PS_URL = "http://localhost:8080/";
}
