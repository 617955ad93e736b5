/*
 * An immutable pair of two Ints with data-class equality and copying.
 */
package cyridex.gmud.exv2.data

data class TwoInt(val i1: Int, val i2: Int)
