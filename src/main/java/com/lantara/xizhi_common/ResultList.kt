/*
 * A string ArrayList whose toString joins items with commas and no brackets; every other override
 * just calls ArrayList.
 */
package com.lantara.xizhi_common

class ResultList : ArrayList<String>() {
    override val size: Int
        get() = super.size

    override fun toString(): String {
        // ["a","b"] builds "a,b," and returns "a,b"; an empty list skips the cut and returns an
        // empty string.
        val sbbuffer = StringBuilder()
        for (i in this) {
            sbbuffer.append(i + ",")
        }
        // Drop the trailing separator
        return if (sbbuffer.isEmpty()) "" else sbbuffer.substring(0, sbbuffer.length - 1)
    }

    override fun contains(element: String): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: String): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: String): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: String): Boolean {
        return super.remove(element)
    }
}
