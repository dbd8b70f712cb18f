/*
 * Batch forms of IResHub's get, getLatest and getSpecific: each drops empty ids, runs the
 * single-id lookup once per remaining id, and returns a fresh map holding only non-null results.
 */
package com.tencent.rdelivery.reshub.api

fun IResHub.batchGet(ids: Set<String>): Map<String, IRes> = batchResOperate(this, ids) { resHub, resId ->
    resHub.get(resId)
}

fun IResHub.batchGetLatest(ids: Set<String>): Map<String, IRes> = batchResOperate(this, ids) { resHub, resId ->
    resHub.getLatest(resId)
}

fun IResHub.batchGetSpecific(resAndTaskIds: Map<String, Long>): Map<String, IRes> =
    batchResOperate(this, resAndTaskIds.keys) { resHub, resId ->
        resHub.getSpecific(resId, taskId = resAndTaskIds[resId]!!)
    }

private fun batchResOperate(
    resHub: IResHub,
    ids: Set<String>,
    resOperation: (resHub: IResHub, resId: String) -> IRes?
): Map<String, IRes> {
    val map = hashMapOf<String, IRes>()
    val filteredIds = ids.filterEmptyString()
    if (filteredIds.isEmpty()) return map
    filteredIds.forEach {
        // Null lookups are skipped, so missing ids are simply absent from the result.
        resOperation(resHub, it)?.let { res -> map[it] = res }
    }
    return map
}

/**
 * Builds a new set; for example {"a", ""} yields {"a"}.
 */
fun Set<String>.filterEmptyString(): Set<String> = HashSet<String>().also { set ->
    this.forEach { if (it.isNotEmpty()) set.add(it) }
}
