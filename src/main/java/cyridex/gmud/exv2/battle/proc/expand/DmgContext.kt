/*
 * Contract for damage contexts: one mutable hit prefix string.
 */
package cyridex.gmud.exv2.battle.proc.expand

interface DmgContext {
    var hitPrefix:String
}
