/*
 * Declares an empty public class ToolsInitializer in com, holding no state or methods.
 */
package com;

public class ToolsInitializer {}
