/*
 * Declares an empty class with no members, state or behavior.
 */
package com.bravovia

class ShiplyRNHelper {
}
