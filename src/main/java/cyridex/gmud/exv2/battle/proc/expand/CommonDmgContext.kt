/*
 * Plain DmgContext whose hit prefix starts empty and can be reassigned.
 */
package cyridex.gmud.exv2.battle.proc.expand

class CommonDmgContext : DmgContext{
    override var hitPrefix = ""
}
