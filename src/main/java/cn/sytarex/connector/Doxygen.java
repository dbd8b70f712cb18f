package cn.sytarex.connector;

/**
 * Holds comments for documentation generation.
 */
abstract class Doxygen { };
