package cyridex.gmud.exv2.expand2.ktscript

internal class BattleScriptS132_2(
    private val t1: Int
) : Function1<Int, Int> {
    override fun invoke(t0: Int): Int {
        // Adds the captured t1 to t0; t0 50 with t1 -20 gives 30.
        return t0 + (t1)
    }
}
