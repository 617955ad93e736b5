/*
 * Lets Gson write and read Random fields as RandomXS128 state; any other Random, or JSON without
 * seed0, becomes a RandomXS128 with a fixed seed, so its sequence is lost.
 */
package cyridex.gmud.exv2.adapter

import com.badlogic.gdx.math.RandomXS128
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.util.Random

class RandomGsonAdapter : JsonSerializer<Random>, JsonDeserializer<Random> {
    override fun serialize(src: Random?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        if (src is RandomXS128) return context.serialize(src, RandomXS128::class.java)
        else return context.serialize(RandomXS128(12548L))
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Random {
        // asJsonObject throws if the element is not a JSON object.
        if (json.asJsonObject.has("seed0"))
            return context.deserialize(json, RandomXS128::class.java)
        else
            return RandomXS128(12548L)
    }
}
