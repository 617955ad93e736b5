/*
 * A mutable, serializable pair of integer coordinates named x and y.
 */
package cyridex.gmud.exv2.adapter

import java.io.Serializable

class Point(@JvmField var x: Int, @JvmField var y: Int) : Serializable
