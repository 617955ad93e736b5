/*
 * Manages two single-item slots held in Game.data and combines their contents by recipe. give1 and
 * give2 move one unit from an inventory slot into an empty slot, and take1 and take2 hand it back.
 * Those four return null on success or a message otherwise. combine always returns a message: it
 * looks up a recipe that matches both ids in order, empties both slots and grants the result.
 */
package cyridex.gmud.exv2.expand

import java.util.LinkedList

import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.data.Item

object LianYaoHu {

    /**
     * The slot contents live in Game.data, not in this object.
     */
    var i1: Item?
        get() = Game.data.LianyaohuItem1
        set(value) {
            Game.data.LianyaohuItem1 = value
        }

    var i2: Item?
        get() = Game.data.LianyaohuItem2
        set(value) {
            Game.data.LianyaohuItem2 = value
        }

    /**
     * This list starts empty, so combine finds no recipe until entries are added.
     */
    val recipes = LinkedList<ItemRecipe>()

    fun give1(index: Int): String? {
        if (i1 != null)
            return "此槽内已有物品！"
        else {
            val item = Gmud.mc.inventory[index]
            val i = item.clone() as Item
            i.count = 1
            // The slot is filled only if drop succeeds, and it holds a clone with count 1.
            if (Gmud.mc.drop(item)) {
                i1 = i
                return null
            } else
                return "无法放入此物品！"
        }
    }

    fun give2(index: Int): String? {
        if (i2 != null)
            return "此槽内已有物品！"
        else {
            val item = Gmud.mc.inventory[index]
            val i = item.clone() as Item
            i.count= 1
            if (Gmud.mc.drop(item)) {
                i2 = i
                return null
            } else
                return "无法放入此物品！"
        }
    }

    fun take1(): String? {
        if (i1 == null)
            return "此槽内无物品！"
        else {
            Gmud.mc.force_give(i1!!)
            i1 = null
            return null
        }
    }

    fun take2(): String? {
        if (i2 == null)
            return "此槽内无物品！"
        else {
            Gmud.mc.force_give(i2!!)
            i2 = null
            return null
        }
    }

    fun combine(canFail: Boolean = false): String {
        if (i1 == null || i2 == null)
            return "尚未放入物品！"
        else {
            // Slot order matters. A recipe with inputs a then b matches only when a is in slot 1
            // and b is in slot 2.
            val recipe = recipes.firstOrNull { it.i1 == i1!!.id && it.i2 == i2!!.id }
            if (recipe != null) {
                i1 = null
                i2 = null
                // Both slots are cleared before the roll, so a failed attempt consumes the inputs.
                // With successRatio 70, draws from 70 to 99 fail, which is a 30% chance. Without
                // canFail, a matching recipe always succeeds.
                if (canFail && Gmud.rand.nextInt(100) >= recipe.successRatio)
                    return "炼化失败！"
                // The result is generated using the player's luckness.
                val item = Item.generateItem(recipe.target, Gmud.mc.luckness)
                Gmud.mc.force_give(item)
                return "炼化成功，你获得了${item.name}"
            }
            else
                return "无法炼化！"
        }
    }

}
