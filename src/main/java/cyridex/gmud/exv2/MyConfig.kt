/*
 * Holds the app's version name and numeric version code as constants.
 */
package cyridex.gmud.exv2

object MyConfig {
    const val myVersionName = "2.13.026"
    const val myVersionCode = 2021010402
}
