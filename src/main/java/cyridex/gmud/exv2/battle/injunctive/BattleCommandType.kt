/*
 * Battle command kinds with the integer ids stored as typeId, plus lookups from an id to its kind
 * and its class.
 */
package cyridex.gmud.exv2.battle.injunctive

enum class BattleCommandType(val id: Int) {
    Attack(0),
    Xiqi(1),
    Stunt(2),
    Skill(3),
    Item(4),
    Xuli(5),
    Surrender(6);

    fun getClazz(): Class<*> = when (this) {
        Attack -> AttackCommand::class.java
        else -> throw NotImplementedError()
    }

    companion object {
        /**
         * A linear scan over the constants; an id that no constant has makes first throw
         * NoSuchElementException.
         */
        fun fromId(id: Int) = values().first { it.id == id }
    }
}
