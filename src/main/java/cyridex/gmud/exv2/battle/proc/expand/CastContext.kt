/*
 * Carries a text prefix for a cast, empty unless set.
 */
package cyridex.gmud.exv2.battle.proc.expand

class CastContext(var castPrefix: String = "")
