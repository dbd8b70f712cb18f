package com.cybemex.recordppt

/**
 * Has no members; the record callbacks only use "RecordApi" as their log tag.
 */
class RecordApi
