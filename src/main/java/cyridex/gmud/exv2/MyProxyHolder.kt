/*
 * Declares an empty class with no members, state or behavior.
 */
package cyridex.gmud.exv2

class MyProxyHolder
