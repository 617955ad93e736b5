/*
 * Abstract base type for NPCs, with no members of its own.
 */
package cyridex.gmud.exv2.data

abstract class BaseNpc
