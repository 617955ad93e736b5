/*
 * Holds one recipe: the ids of the two inputs, the output id and a success percentage.
 */
package cyridex.gmud.exv2.expand

data class ItemRecipe(val i1: Int, val i2: Int, val target: Int, val successRatio: Int)
