/*
 * Converts enum-like values to and from their JavaScript string form.
 */
package com.galbevo.scanner

interface JSUnionValue {
  fun getUnionValue(): String

  interface Companion<out T> {
    fun fromUnionValue(unionValue: String): T
  }
}
