/*
 * Gson deserializer that reads a JSON object's typeId to build the matching BattleCommand
 * subclass.
 */
package cyridex.gmud.exv2.battle.injunctive

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class BattleCommandAdapter : JsonDeserializer<BattleCommand> {
    /**
     * Resolves the class through fromId and getClazz, then deserializes the same JSON again as
     * that concrete type; for example, typeId 0 yields an AttackCommand.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): BattleCommand = context.deserialize<BattleCommand>(
        json,
        BattleCommandType.fromId(json.asJsonObject["typeId"].asInt).getClazz()
    )

}
