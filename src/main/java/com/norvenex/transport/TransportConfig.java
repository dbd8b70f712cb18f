/*
 * Holds a mutable static base URL string, empty by default.
 */
package com.norvenex.transport;

public class TransportConfig {

    public static String baseUrl = "";

}
