/*
 * Defines a sink that receives a named event with string key-value data.
 */
package com.tencent.rdelivery.reshub.report

import java.util.HashMap

interface IReporter {
    fun report(event: String, data: HashMap<String, String>)
}
