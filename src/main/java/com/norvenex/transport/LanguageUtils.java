/*
 * Utility class with no members; it has only a default constructor.
 */
package com.norvenex.transport;

public class LanguageUtils {

}
