/*
 * Declares an empty class with no body, members or behavior.
 */
package com.bravovia

class ShiplyRNHelperKt
