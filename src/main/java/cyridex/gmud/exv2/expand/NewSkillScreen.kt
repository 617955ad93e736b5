/*
 * Shows a two-layer skill browser for a character. Layer 0 moves between seven category pages.
 * Layer 1 moves a cursor through that page's learned skills, eight rows at a time, and Enter
 * checks or unchecks the selected skill in the character's skillsckd slots. Each page keeps its
 * own row cursor and scroll offset, so returning to a page restores its position. After each
 * button event the screen, if it is still current, runs updateText and then updateCursor; show
 * only draws the prepared windows and buttons.
 */
package cyridex.gmud.exv2.expand

import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.adapter.Mylog
import cyridex.gmud.exv2.data.MainChar
import cyridex.gmud.exv2.data.Skill
import cyridex.gmud.exv2.ui.AutoButton
import cyridex.gmud.exv2.ui.AutoWindow
import cyridex.gmud.exv2.ui.core.ButtonControlledScreen
import cyridex.gmud.exv2.ui.core.NewButton
import kotlin.math.max

//新的技能渲染方式(ui风格)
class NewSkillScreen(val mc:MainChar = Gmud.mc, private val inBattle:Boolean = false): ButtonControlledScreen() {
    /**
     * 0 means the category column has focus; 1 means the skill list has focus.
     */
    private var layer = 0
    /**
     * The row within the visible list, one entry per page.
     */
    private var cursors:Array<Int>
    /**
     * The index of the first visible skill, one entry per page.
     */
    private var wcursors:Array<Int>
    //当前的主页
    private var page = 0
    //默认的坐标
    private var x = 0
    private var y = 0
    private var titles = arrayOf("拳脚","兵刃","轻功","内功","招架","暗器","知识")

    init {
        cursors = Array(titles.size){0}
        wcursors = Array(titles.size){0}
    }

    /**
     * Reads and writes the current page's entry, so switching pages never resets another page's
     * position.
     */
    var cursor
        get() = cursors[page]
        set(v){
            cursors[page] = v
        }

    private var wcursor
        get() = wcursors[page]
        set(v){
            wcursors[page] = v
        }

    /**
     * The absolute index into items; wcursor 3 with cursor 2 selects the sixth skill, index 5.
     */
    private val itmIndex
        get() = wcursor + cursor

    private var w1 = 36
    private var w2 = 180
    /**
     * The number of visible rows in the right window. It also sets the window heights, 8 * 12 + 2
     * = 98.
     */
    private var max = 8
    //底部窗口
    private var bottomWindow = AutoWindow(x,y + max * 12 + 1,w1 + w2 - 1,97,"<物品描述>")
    //显示详情的窗口
    private var detailWindow = AutoWindow(w1 + w2 - 2,0,107,(max + 8) * 12 + 2,"<物品详情>")
    //左侧窗口
    private var leftWindow = AutoWindow(x,y,w1,max * 12 + 2,"")
    //右侧窗口
    private var rightWindow = AutoWindow(x + w1 - 1,y,w2,max * 12 + 2,"")
    //左侧窗口的按钮
    private var leftButtons = titles.mapIndexed { index, s -> AutoButton(leftWindow.x + 1,leftWindow.y + 1 + 12 * index,s) }
    //右侧窗口按钮
    private var rightButtons = (0 until max).map { AutoButton(rightWindow.x + 1,rightWindow.y + 1 + 12 * it,"") }
    //所有页面
    private var pages = ArrayList<List<Int>>()
    /*
     * 页面标题
     * 0:"拳脚"
     * 1:"兵刃"
     * 2:"轻功"
     * 3:"内功"
     * 4:"招架"
     * 5:"暗器"
     * 6:"知识"
     * */
    init {
        // Only skills with a level above 0 are listed; a null key set gives empty pages.
        val all = (mc.skillsLvl.copyKeys() ?: intArrayOf()).filter {
            mc.skillsLvl[it,0] > 0
        }
        // Pages are added in pos order, so a page index equals the pos value shared by its skills.
        pages.add(all.filter { Gmud.skill[it].pos == 0 })
        pages.add(all.filter { Gmud.skill[it].pos == 1 })
        pages.add(all.filter { Gmud.skill[it].pos == 2 })
        pages.add(all.filter { Gmud.skill[it].pos == 3 })
        pages.add(all.filter { Gmud.skill[it].pos == 4 })
        pages.add(all.filter { Gmud.skill[it].pos == 5 })
        pages.add(all.filter { Gmud.skill[it].pos == 6 })
        // Lets the list buttons show a check mark.
        rightButtons.forEach { it.setCheckEnabled(true) }
        updateText()
    }

    //本页列表
    val items get() = pages[page]
    //当前选中的技能
    val item: Skill get() = items[itmIndex].let { Gmud.skill[it] }

    private fun getItem(binding: Int): Skill? {
        return Gmud.skill[binding]
    }

    /**
     * The filter keeps a prefix of the buttons, so the restarted index still lines up with
     * items[wcursor + index]. Buttons with no skill keep their old label, but show never draws
     * them.
     */
    private fun updateText(){
        //showLeftButton
        leftButtons.forEachIndexed { index, autoButton ->
            autoButton.setBordered(index == page)
        }
        //showItemsText
        rightButtons.filterIndexed { index, autoButton ->
            (index + wcursor) < items.size
        }.forEachIndexed { index, autoButton ->
            getItem(items[wcursor + index])?.apply {
                val str = name
                autoButton.s = str
                // A skill is checked when the slot for its pos holds its id.
                autoButton.setChecked(mc.skillsckd.getOrNull(pos) == id)
                autoButton.setBordered(layer == 1 && cursor == index)
            }
        }
        if(layer == 1) {
            // The level text uses the base level divided by 5; level 37 looks up description 7 and
            // prints "37/" plus the learning value.
            item?.apply {
                //先展示技能描述
                bottomWindow.text = "    " + Gmud.getLvlDesc(mc.getBaseSkillLvl(id) / 5) + "   " + mc.getBaseSkillLvl(id) + "/" + mc.getLearning(id) + "\n" + item.des
                //详情窗口
                val sb = StringBuilder()
                // Growth stats are shown only for internal (pos 3) and movement (pos 2) skills
                // with id above 10.
                if (pos == 3 && id > 10){
                    sb.appendLine("内力成长：$maxFPGrowth")
                    sb.appendLine("内力血量成长：$fphpGrowth")
                    sb.appendLine("吸气力：$xiqiRate")
                } else if (pos == 2 && id > 10){
                    // Scales baseSpeed down 100 times, so 150 shows as 1.5.
                    val speed = (baseSpeed * 0.01).toDouble()
                    sb.append("速度成长：${speed}")
                }
                val title = when (pos) {
                    2 -> "轻功爆发特效"
                    3 -> "内功爆发特效"
                    else -> "特效"
                }
                // The special section appears only when des_special has non-blank text; its
                // heading depends on pos.
                if (des_special.trim().isNotEmpty()) {
                    sb.append("\n${title}:${des_special}")
                }
                detailWindow.text = sb.toString()
            }
        } else {
            bottomWindow.text = ""
            detailWindow.text = ""
        }
    }

    /**
     * Does nothing while the category column has focus. An empty page returns focus there.
     */
    private fun updateCursor(){
        if(layer == 0){
            return
        }
        if(items.isEmpty()){
            cursor = 0
            wcursor = 0
            layer = 0
            return
        }
        //下面的顺序决不能乱
        while(itmIndex < 0){//溢出物品列表
            cursor++
        }
        while(itmIndex >= items.size){//超出物品列表
            cursor--
        }
        while(cursor < 0){//光标跑到右栏外
            cursor++
            wcursor--
        }
        while(cursor >= max){//光标跑到右栏外
            cursor--
            wcursor++
        }
    }

    //自动绘制
    override fun show(){
        //显示窗口
        leftWindow.draw()
        rightWindow.draw()
        bottomWindow.draw()
        detailWindow.draw()
        //显示按钮
        leftButtons.forEach { it.draw() }
        // Draws only the rows that have a skill.
        rightButtons.filterIndexed { index, autoButton ->
            (index + wcursor) < pages[page].size
        }.forEach {
            it.draw()
        }
    }
    //只在本界面仍为当前界面时刷新
    override fun onButtonClick(b: NewButton) {
        when(layer){
            0 -> when(b){//页面层
                // Page changes wrap around in both directions.
                NewButton.NB_LEFT,NewButton.NB_UP ->{
                    page--
                    if(page < 0)
                        page = titles.size - 1
                }
                NewButton.NB_RIGHT,NewButton.NB_DOWN ->{
                    page++
                    if(page >= titles.size)
                        page = 0
                }
                NewButton.NB_ENTER ->{
                    // An empty page cannot take focus.
                    if(items.isNotEmpty())
                        layer = 1
                }
                NewButton.NB_BACK ->{//退出界面
                    this.removeFromGame()
                }
                else -> Unit
            }
            1 -> when(b){//具体物品层
                NewButton.NB_UP ->{//上一个物品
                    // Moving up from the first skill wraps to the last. With 11 skills this gives
                    // wcursor 3 and cursor 7.
                    cursor--
                    if(itmIndex < 0) {
                        wcursor = max(0,items.size - max)
                        cursor = items.size - 1 - wcursor
                    } else {
                        updateCursor()
                    }
                }
                NewButton.NB_DOWN ->{//下一个物品
                    // Moving down past the last skill wraps to the top.
                    cursor++
                    if(itmIndex >= items.size){
                        cursor = 0
                        wcursor = 0
                    }
                    updateCursor()
                }
                NewButton.NB_LEFT ->{//上一排物品
                    // Moves back one screen. From the first skill it wraps to the last. Within the
                    // first screen it scrolls to the top, and resets the row only if already at
                    // the top.
                    if(itmIndex == 0){
                        wcursor = max(0,items.size - max)
                        cursor = items.size - 1 - wcursor
                    }else if(wcursor < max){//多溢出一点
                        if(wcursor == 0){
                            cursor = 0
                        }
                        wcursor = 0
                    }else{
                        wcursor -= max
                        if(wcursor < 0){
                            wcursor = max(0,items.size - max)
                        }
                        updateCursor()
                    }
                }
                NewButton.NB_RIGHT ->{//下一排物品
                    // Moves forward one screen, clamped to size - max. With 20 skills, wcursor 0
                    // becomes 8, and 8 becomes 16, which is clamped to 12. From the last skill it
                    // wraps to the start. When already scrolled to the end, only the row moves to
                    // the last one.
                    if(itmIndex >= items.size - 1){
                        cursor = 0
                        wcursor = 0
                    }else if(wcursor == items.size - max && cursor < max - 1){
                        cursor = max - 1//如果还有物品超到范围就降落到最后一行
                    }else{
                        wcursor += max
                        if(wcursor >= items.size - max) {
                            wcursor = max(0,items.size - max)
                        }
                        updateCursor()
                    }
                }
                NewButton.NB_ENTER ->{//勾选/取消技能
                    // Ignores an index outside the list.
                    items.getOrNull(itmIndex)?.let { onItemClick(it) }
                }
                NewButton.NB_BACK ->{//返回主页
                    layer = 0
                }
                else -> Unit
            }
        }
        // Skipped after NB_BACK removes this screen or another screen takes over.
        if(this == Game.instance.currentScreen) {
            updateText()
            updateCursor()
        }
    }

    override fun onButtonDown(b: NewButton) {

    }

    /**
     * Only checkable skills with pos below 6 can toggle, so knowledge skills never do. Choosing
     * the skill already in the slot clears it to -1.
     */
    private fun onItemClick(skillid:Int){
        val skill = Gmud.skill[skillid]
        val pos = skill.pos
        if(skill.isCheckable && skill.pos < 6){
            if(mc.skillsckd[pos] == skillid){
                mc.skillsckd[pos] = -1
            }else{
                Gmud.mc.skillsckd[pos] = skillid

                //拳脚或兵刃:若招架位未装备招架技能,则同时作为招架
                if(pos <= 1){
                    // Fist or weapon skills also fill slot 4 when the skill equipped there does
                    // not have pos 4.
                    val sk = Gmud.mc.getEquipedSkill(4)
                    if(sk.pos != 4){
                        Gmud.mc.skillsckd[4] = skillid
                    }
                }
            }
            Mylog.i("checked skill:${skillid}on${pos}")
        }
    }
}
