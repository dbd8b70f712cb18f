/*
 * Defines the two processor lists a chain can be built from, and the priority values that
 * processors report.
 */
package com.tencent.rdelivery.reshub.processor

/**
 * Built once, so every request shares these same instances. Chains copy them into their own list,
 * so end never clears this one. Run order comes from the sort in start, not from this listing.
 */
private val fullProcessors = listOf(
    FetchConfigProcessor(),
    ConfigAnalyzeProcessor(),
    CopyDuplicateFileProcessor(),
    BigResPatchProcessor(),
    CompOrigFileDownloadProcessor(),
    CompOrigFileUnzipProcessor(),
    DownloadProcessor(),
    DecryptProcessor(),
    FileCheckProcessor(),
    UnzipProcessor(),
    UpdateConfigProcessor()
)

/**
 * Stops after delivering the fetched config, with no download, check or unzip steps.
 */
private val configOnlyProcessors = listOf(
    FetchConfigProcessor(),
    ReturnFetchedConfigProcessor()
)

/**
 *
 * Get full processor list to proceed
 */
fun getFullProcessors(): List<AbsProcessor> {
    return fullProcessors
}

/**
 *
 * Get configOnly processor list to proceed
 *
 */
fun getConfigOnlyProcessors(): List<AbsProcessor> {
    return configOnlyProcessors
}

const val PRIORITY_1000 = 1000

const val PRIORITY_900 = 900

const val PRIORITY_800 = 800

const val PRIORITY_700 = 700

const val PRIORITY_600 = 600

const val PRIORITY_550 = 550

const val PRIORITY_530 = 530

const val PRIORITY_500 = 500

const val PRIORITY_400 = 400

const val PRIORITY_300 = 300

const val PRIORITY_350 = 350

const val PRIORITY_200 = 200

const val PRIORITY_100 = 100
