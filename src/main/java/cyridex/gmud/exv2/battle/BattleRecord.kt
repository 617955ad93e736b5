/*
 * Holds the two fighters of one battle and an ordered list of steps, each a message, a hit value
 * and a BattleStateInfo snapshot. A record is filled one step at a time through addItem, or
 * rebuilt whole from JSON by fromJson or the org.json constructor. Readers such as BattleReplay
 * take the live list from get and walk it by index.
 */
package cyridex.gmud.exv2.battle

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import cyridex.gmud.exv2.data.GSON
import cyridex.gmud.exv2.data.MainChar
import cyridex.gmud.exv2.data.Npc
import org.json.JSONObject

class BattleRecord(var p1: Npc, var p2: Npc) : Serializable {
    data class RecordItem(val recordId: Int, val msg: String, val hit: Int, val bsi: BattleStateInfo): Serializable

    companion object {
        /**
         * Reads "p1" and "p2" either as JSON strings holding JSON (the server's records) or as
         * nested objects (a record written by Gson); both are always rebuilt as MainChar. The steps
         * stand under "items", or under "data" in the older form.
         */
        fun fromJson(recordJson: String): BattleRecord {
            val json = JsonParser.parseString(recordJson).asJsonObject
            val record = BattleRecord(readChar(json.get("p1")), readChar(json.get("p2")))
            record.items = GSON.fromJson(json.get("items") ?: json.get("data"), object : TypeToken<ArrayList<RecordItem>>() { }.type)
            return record
        }

        /**
         * A primitive element is a string whose content is itself JSON, so it is parsed a second
         * time; an object element is mapped directly.
         */
        private fun readChar(p: JsonElement): MainChar =
            if (p.isJsonPrimitive) GSON.fromJson(p.asString, MainChar::class.java) else GSON.fromJson(p, MainChar::class.java)
    }

    /**
     * Both fighters must be present as objects under "p1" and "p2"; a missing one fails on the
     * non-null assertion.
     */
    constructor(json: JSONObject) : this(
        GSON.fromJson(json.optJSONObject("p1")!!.toString(), MainChar::class.java),
        GSON.fromJson(json.optJSONObject("p2")!!.toString(), MainChar::class.java)
    ) {
        items = GSON.fromJson<ArrayList<RecordItem>>("${json.optJSONArray("data")}", object : TypeToken<ArrayList<RecordItem>>() { }.type)
    }

    private var items = ArrayList<RecordItem>()

    fun getItems():ArrayList<RecordItem> {
        return items
    }

    fun setItems(items:ArrayList<RecordItem>) {
        this.items = items
    }

    fun addItem(msg: String, hit: Int, bsi: BattleStateInfo) {
        // The id is the list size before appending, so ids follow the list index: the third step
        // added gets id 2.
        val item = RecordItem(items.size, msg, hit, bsi)
        synchronized(items) {
            items.add(item)
        }
    }

    fun clear() {
        items.clear()
    }

    fun get():List<RecordItem> {
        return items
    }
}
