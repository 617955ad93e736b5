/*
 * Gathers the small helpers the game shares: JSON conversion through one Gson instance, FST binary
 * serialization, XXTEA byte encryption, random sampling, sparse-array conversion, display-width
 * string trimming, texture-region lookup and a coroutine wrapper around text input. Most helpers
 * stand alone. Sampling draws from the shared Gmud.rand. Each FST call first sets the global
 * FSTConfiguration.isAndroid flag and only then builds its configuration.
 */
package cyridex.gmud.exv2.data

import com.badlogic.gdx.Application
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.Serializable
import java.util.Random
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.Settings
import cyridex.gmud.exv2.adapter.RandomGsonAdapter
import cyridex.gmud.exv2.adapter.SparseArray
import cyridex.gmud.exv2.adapter.SparseIntArray
import cyridex.gmud.exv2.battle.Buff
import cyridex.gmud.exv2.ui.NotificationScreen
import org.json.JSONArray
import org.json.JSONObject
import org.nustaq.serialization.FSTConfiguration
import org.xxtea.XXTEA

fun Npc.addDz(round: Int) {
    // Overwrites transfixed with dz plus round, so any earlier value of transfixed is replaced
    // rather than added to.
    transfixed = dz + round
}

/**
 * Returns a new list of the buffs whose round is still above zero, or an empty list when
 * battleData is null.
 */
fun Npc.currentBuffs() = mutableListOf<Buff>().also { res ->
    val bd = battleData ?: return@also
    for (i in 0 until bd.buffInstance.size()) {
        val item = bd.buffInstance.valueAt(i)
        if (item != null && item.round > 0) {
            res.add(item)
        }
    }
}

/**
 * Random fields are written and read through RandomGsonAdapter.
 */
val GSON: Gson = GsonBuilder().registerTypeAdapter(Random::class.java, RandomGsonAdapter()).create()

inline fun <reified T: Any> T.toJsonString(): String {
    return GSON.toJson(this)
}

inline fun <reified T> String.fromJson(): T = GSON.fromJson(this, T::class.java)

inline fun <reified T : Serializable> ByteArray.fromFST(): T? {
    // iOS gets the default configuration and every other platform gets the Android one; because T
    // is reified, the cast gives null when the result is not a T.
    FSTConfiguration.isAndroid = Gdx.app.type == Application.ApplicationType.Android
    val conf = if (Gdx.app.type == Application.ApplicationType.iOS) FSTConfiguration.createDefaultConfiguration()
                else FSTConfiguration.createAndroidDefaultConfiguration()
    return conf.asObject(this) as? T
}

fun Serializable.toFST(): ByteArray {
    // Uses the same platform choice as fromFST, so bytes written here are read back with a
    // matching configuration.
    FSTConfiguration.isAndroid = Gdx.app.type == Application.ApplicationType.Android
    val conf = if (Gdx.app.type == Application.ApplicationType.iOS) FSTConfiguration.createDefaultConfiguration()
                else FSTConfiguration.createAndroidDefaultConfiguration()
    return conf.asByteArray(this)
}

fun ByteArray.encrypt(): ByteArray = XXTEA.encrypt(this, "XXTEA_KEY_PLACEHOLDER")!!
/**
 * Throws IllegalStateException when XXTEA returns null, for example on corrupt input.
 */
fun ByteArray.decrypt(): ByteArray = XXTEA.decrypt(this, "XXTEA_KEY_PLACEHOLDER") ?: error("failed!")

fun JSONArray.toList(): List<Any?> = (0 until length()).map { this.opt(it) }

fun JSONObject.toMap(): Map<String, Any?> = keySet().map { it to get(it) }.toMap()

/**
 * Returns null for an empty array instead of throwing.
 */
fun <T> Array<T>.sample() = if (isEmpty() ) { null } else get(Gmud.rand.nextInt(size))

fun <T> List<T>.sample() = if (isEmpty() ) { null } else get(Gmud.rand.nextInt(size))

/**
 * Picks an item with probability proportional to its weight: with weights [2, 3] the total is 5,
 * and a draw of 3 skips the first item (3 ≥ 2), drops to 1 and returns the second.
 */
fun <T> List<T>.sampleByWeights(weightOfItem: (t: T) -> Int): T {
    val c = mapIndexed { i, it -> i to weightOfItem(it) }
    val totalW = c.sumBy { it.second }
    var rnd = Gmud.rand.nextInt(totalW)
    for (t in c) {
        if (rnd < t.second) return get(t.first)
        rnd -= t.second
    }
    error("wtf")
}

operator fun SparseIntArray.set(k: Int, v: Int) { put(k, v) }

fun SparseIntArray.toMap(): Map<Int, Int> {
    return (0 until size()).map { keyAt(it) to valueAt(it) }.toMap()
}

fun <T> SparseArray<T>.toMap(): Map<Int, T> {
    return (0 until size()).map { keyAt(it) to valueAt(it) }.toMap()
}

inline fun <T> SparseArray<T>.forEach(action: (T) -> Unit) {
    (0 until size()).map { valueAt(it) }.forEach(action)
}

/**
 * Runs zero times when the receiver is zero or negative.
 */
inline fun Int.times(runnable: ()->Unit) { for (i in 0 until this) runnable() }

/**
 * Every argument is evaluated before the call, so there is no short-circuit; an empty call returns
 * true, and an empty logicOr returns false.
 */
fun logicAnd(vararg conds: Boolean): Boolean {
    for (b in conds) {
        if (!b) return false
    }
    return true
}

fun logicOr(vararg conds: Boolean): Boolean  {
    for (b in conds) {
        if (b) return true
    }
    return false
}

/**
 * A rate of 0 or below never passes and a rate of 1 or above always passes.
 */
fun rndCheck(rate: Double) = Math.random() < rate
fun rndCheck(rate: Float) = rndCheck(rate.toDouble())

// Wide (non-Latin) characters count as two columns
fun String.trimEllipsis(maxLength: Int = 12): String {
    // The first pass measures the trimmed width and returns the original string if it fits;
    // otherwise the second pass keeps three columns for "...". With maxLength 12 and wide
    // characters only, it stops at the fifth character (10 + 3 > 12) and returns four characters
    // plus "...".
    val sb = StringBuffer()
    var v = 0
    this.trim { it <= ' ' }.toCharArray().forEach {
        if (it >= '\u00A1') { v += 2 }
        else { v +=  1 }
    }
    if (v <= maxLength) return this
    v = 0
    for(it in trim { it <= ' ' }.toCharArray()) {
        if (it >= '\u00A1') v += 2
        else v += 1
        if (v+3 > maxLength) break
        sb.append(it)
    }
    sb.append("...")
    return sb.toString()
}

fun String.pushNotification(drawMap: Boolean = true) = NotificationScreen(this, drawMap).pushToGame()
@JvmName("pushNotificationOf")
fun pushNotification(msg: String, drawMap: Boolean = true) = msg.pushNotification(drawMap)

/**
 * Single-player mode is detected only by the uuid "trial".
 */
fun isSinglePlayerMode() = Gmud.mc.uuid == "trial"

// Region names are looked up in Unicode NFC form.
fun String.fmtEncoding(): String = java.text.Normalizer.normalize(this, java.text.Normalizer.Form.NFC)

/**
 * Normalizes to NFC and drops the text after the last dot ("tree.png" becomes "tree"). When
 * tilesetSkin is 0 it tries "hb/tree" first and then "tree", and it prints the key and throws if
 * neither is found.
 */
fun TextureAtlas.optRegion(name: String): TextureRegion = name.fmtEncoding().substringBeforeLast('.').let {key ->
    val region = (if (Settings.tilesetSkin == 0) findRegion("hb/$key") else null)
            ?: findRegion(key)
    if (region == null) println(key)
    region!!
}

// compare two positive integers
fun myCompare(a1: Int, a2: Int) = (a1 - a2).toFloat() / (a1 + a2 + 1)

/**
 * Scales by 0.01 and truncates, so 250 becomes "2".
 */
fun formatSpd(value: Int): String = (value * 0.01).toInt().toString()

suspend fun getTextInputAsync(title: String = "", text: String = "", hint: String = ""): String? {
    return suspendCoroutine<String?> { cont ->
        Gdx.input.getTextInput(object : Input.TextInputListener {
            override fun canceled() = cont.resume(null)
            override fun input(text: String) = cont.resume(text)
        }, title, text, hint)
    }
}

/**
 * Applies each function to every parameter before moving to the next function: f(a), f(b), g(a),
 * g(b).
 */
fun <T> runSeq(params: List<T>, funcs: List<(T) -> Unit>) {
    funcs.forEach { it -> params.forEach { p -> it(p) } }
}

/**
 * Adds a slash only when neither side has one, so "a/" and "/b" give "a//b".
 */
fun pathJoin(s1: String, s2: String) = if (s1.endsWith('/') || s2.startsWith('/')) {
    "$s1$s2"
} else {
    "$s1/$s2"
}

/**
 * Truncates rather than rounds: 3.14159 with 2 digits gives "3.14". The sign is added by hand
 * because an integer part of 0 loses it, so -0.5 with 1 digit gives "-0.5".
 */
fun Double.toFixedString(fractionDigits: Int): String {
    check(fractionDigits in 0..20)
    val intPart = toInt()
    val fractional = Math.abs(((this - intPart) * Math.pow(10.0, fractionDigits.toDouble())).toInt())
    val sign = if (this < 0 && intPart == 0 && fractional > 0) "-" else ""
    return if (fractional > 0)
        "$sign$intPart.${fractional.toString().padStart(fractionDigits, '0')}"
    else
        "$intPart"
}

/**
 * Matches by identity (===), not by equals.
 */
fun <T> Iterable<T>.findIndex(item: T): Int {
    var i=0
    for (elem in this) {
        if (elem === item) return i
        ++i
    }
    return -1
}

inline fun <T> Any?.andReturn(value: T): T = this.let { value }

/**
 * Both branches are evaluated before the call, whichever one is returned.
 */
inline fun <T> Boolean.check(whenTrue: T, whenFalse: T): T {
    return if (this) whenTrue else whenFalse
}
