package com.briretix.student.lib.record

/**
 * Top-level constant, readable from other files in this package without an import.
 */
const val RORATE_DURATION = 500L
