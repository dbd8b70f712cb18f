/*
 * Holds error codes as string constants in a companion object, read as ErrorType.CODE_10 and so on
 * without an instance.
 */
package com.tencent.rdelivery.report

/**
 * Error type codes used in reports.
 */
class ErrorType {
    
    companion object {
        /**
         * Each value is the number in its constant's name, written as a string; being const, it is
         * inlined into callers at compile time.
         */
        const val CODE_1 = "1"
        
        const val CODE_2 = "2"
        
        const val CODE_3 = "3"
        
        const val CODE_10 = "10"
        
        const val CODE_20 = "20"
        
        const val CODE_21 = "21"
        
        const val CODE_22 = "22"
        
        const val CODE_23 = "23"
        
        const val CODE_30 = "30"
        
        const val CODE_31 = "31"
        
        const val CODE_40 = "40"
        
        const val CODE_50 = "50"
        
        const val CODE_60 = "60"
        
        const val CODE_70 = "70"
        
        const val CODE_80 = "80"
        
        const val CODE_90 = "90"
        
        const val CODE_100 = "100"
        
        const val CODE_101 = "101"
        
        const val CODE_102 = "102"
    }
}
