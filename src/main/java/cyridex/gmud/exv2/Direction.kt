package cyridex.gmud.exv2

/**
 * Facing of the hero. The names are stored in saves (FlyPoint.d), so they must not change; the
 * order is the row order of the 32x48 character sprite sheets.
 */
enum class Direction {
    DOWN, LEFT, RIGHT, UP;

    /**
     * Row of the character sprite sheet showing this facing.
     */
    fun maincharTileY(): Int = ordinal

    /**
     * One step in this direction moves x by dx() and y by dy() (y grows downward).
     */
    fun dx(): Int = when (this) {
        LEFT -> -1
        RIGHT -> 1
        else -> 0
    }

    fun dy(): Int = when (this) {
        UP -> -1
        DOWN -> 1
        else -> 0
    }
}
