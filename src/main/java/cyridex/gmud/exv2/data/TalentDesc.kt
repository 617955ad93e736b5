/*
 * A serializable talent with a name and a description, which toString prints on two lines.
 */
package cyridex.gmud.exv2.data

import java.io.Serializable

class TalentDesc(val name: String, val desc: String) : Serializable {

    val selectable: Int = -1

    override fun toString(): String {
        return String.format("天赋：%s%n天赋效果：%s", name, desc)
    }
}
