/*
 * Loads and hands out the game's texture atlases and bitmap font data. Each atlas is a delayed
 * asset bound to the shared AssetManager and loaded on its first access, while the font bytes are
 * read once, lazily. Sprite getters look up regions by name in the tiles atlas. The map atlas in
 * use comes from Settings.tilesetSkin, and unloadMapTile frees whichever map atlases are loaded.
 */
package cyridex.gmud.exv2

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.assets.AssetDescriptor
import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.TextureRegion

import ktx.assets.Asset
import ktx.assets.DelayedAsset

import cyridex.gmud.exv2.data.MainChar
import cyridex.gmud.exv2.data.optRegion

class MyAssets(manager: AssetManager) {
    private val tilesAsset = DelayedAsset(manager,
        AssetDescriptor<TextureAtlas>("tiles.atlas",
            TextureAtlas::class.java))
    /**
     * Map tile atlases; getMapAtlas decides which one each skin and mode uses.
     */
    private val map0 = DelayedAsset(manager,
        AssetDescriptor<TextureAtlas>("map0.atlas",
            TextureAtlas::class.java))
    private val map1 = DelayedAsset(manager,
        AssetDescriptor<TextureAtlas>("map1.atlas",
            TextureAtlas::class.java))
    private val map2 = DelayedAsset(manager,
        AssetDescriptor<TextureAtlas>("map2.atlas",
            TextureAtlas::class.java))
    private val map3 = DelayedAsset(manager,
        AssetDescriptor<TextureAtlas>("map3.atlas",
            TextureAtlas::class.java))

    /**
     * Whole font files, read into memory on first use and kept afterwards.
     */
    val ascii12: ByteArray by lazy {
        Gdx.files.internal("fonts/ascii.bin").readBytes()
    }
    val charGBK12: ByteArray by lazy {
        Gdx.files.internal("fonts/gb12.bin").readBytes()
    }
    val charGBK16: ByteArray by lazy {
        Gdx.files.internal("fonts/gb16.bin").readBytes()
    }

    /**
     * Every getter repeats the name lookup; a missing region makes findRegion return null, which
     * fails the non-null return type with an exception.
     */
    val arrow: TextureAtlas.AtlasRegion get() = tiles.findRegion("arrow")
    val empty: TextureAtlas.AtlasRegion get() = tiles.findRegion("empty")
    val filled: TextureAtlas.AtlasRegion get() = tiles.findRegion("filled")
    val checked: TextureAtlas.AtlasRegion get() = tiles.findRegion("checked")
    val checkedfilled: TextureAtlas.AtlasRegion get() = tiles.findRegion("checkedfilled")
    val hpfp: TextureAtlas.AtlasRegion get() = tiles.findRegion("hpfp")
    val vs: TextureAtlas.AtlasRegion get() = tiles.findRegion("vs")
    val battle: TextureAtlas.AtlasRegion get() = tiles.findRegion("battle")
    val boom: TextureAtlas.AtlasRegion get() = tiles.findRegion("boom")
    /**
     * Exposed as boom1 but stored under the region name hit1.
     */
    val boom1: TextureAtlas.AtlasRegion get() = tiles.findRegion("hit1")

    val sp: TextureAtlas.AtlasRegion get() = tiles.findRegion("sp")
    val hp: TextureAtlas.AtlasRegion get() = tiles.findRegion("hp")
    val maxhp: TextureAtlas.AtlasRegion get() = tiles.findRegion("maxhp")
    val fp: TextureAtlas.AtlasRegion get() = tiles.findRegion("fp")
    val maxfp: TextureAtlas.AtlasRegion get() = tiles.findRegion("maxfp")
    /**
     * Works in steps of three: gauge 1–3 reads gauge0 and 4–6 reads gauge1; 0 also reads gauge0,
     * since integer division truncates toward zero.
     */
    fun getGauge(gauge: Int): TextureAtlas.AtlasRegion {
        return tiles.findRegion("gauge${(gauge - 1) / 3}")
    }

    val left: TextureAtlas.AtlasRegion get() = tiles.findRegion("leftt")
    val right: TextureAtlas.AtlasRegion get() = tiles.findRegion("rightt")
    val aup: TextureAtlas.AtlasRegion get() = tiles.findRegion("aup")
    val adown: TextureAtlas.AtlasRegion get() = tiles.findRegion("adown")
    val aleft: TextureAtlas.AtlasRegion get() = tiles.findRegion("aleft")
    val aright: TextureAtlas.AtlasRegion get() = tiles.findRegion("aright")
    val bup: TextureAtlas.AtlasRegion get() = tiles.findRegion("bup")
    val bdown: TextureAtlas.AtlasRegion get() = tiles.findRegion("bdown")
    val bleft: TextureAtlas.AtlasRegion get() = tiles.findRegion("bleft")
    val bright: TextureAtlas.AtlasRegion get() = tiles.findRegion("bright")

    fun getMainchar(mc: MainChar? = Gmud.mc): TextureRegion {
        // Caps the skin at 2, so skin 3 looks up mainchar2.
        val tileset = Settings.tilesetSkin.coerceAtMost(2)
        if (mc != null) {
            val region = when {
                // Fashion wins over sex whenever its index is set; the index picks an entry of
                // Gmud.wp whose name names the region.
                mc.fashion > -1 -> {
                    tiles.optRegion("fashions/" + Gmud.wp[mc.fashion].name)
                }
                mc.sex == 0 -> {
                    tiles.findRegion("mainchar$tileset")
                }
                else -> {
                    tiles.findRegion("mainchar_famale$tileset")
                }
            }
            // A null region from any branch, or a null character, ends at the default sprite
            // below.
            if (region != null)
                return region
        }
        return tiles.findRegion("mainchar$tileset")
    }

    /**
     * Skips atlases that aren't loaded; the first exception ends the remaining unloads and is
     * swallowed.
     */
    fun unloadMapTile() {
        try {
            if (map0.isLoaded()) {
                map0.unload()
            }
            if (map1.isLoaded()) {
                map1.unload()
            }
            if (map2.isLoaded()) {
                map2.unload()
            }
            if (map3.isLoaded()) {
                map3.unload()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Takes region 0 as the whole sheet; reading asset loads the atlas if it isn't loaded yet.
     */
    fun getMapTile(battle: Boolean = false): TextureRegion {
        return getMapAtlas(battle).asset.regions[0]
    }

    private fun getMapAtlas(battle: Boolean = false): Asset<TextureAtlas> {
        // Skin 3 pairs map3 for the world with map2 for battle; skins 0 and 1 use map0 and map1,
        // and any other value uses map2.
        return if (Settings.tilesetSkin == 3) {
            if (battle) {
                map2
            } else {
                map3
            }
        } else {
            when(Settings.tilesetSkin) {
                0 -> map0
                1 -> map1
                else -> map2
            }
        }
    }

    val tiles: TextureAtlas get() = tilesAsset.asset
}
