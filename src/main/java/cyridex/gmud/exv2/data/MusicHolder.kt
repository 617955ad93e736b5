/*
 * Wraps one libGDX Music with its id and logs each change. play starts looping playback only when
 * nothing is playing, while pause and stop act only while it plays. isPaused is set by pause and
 * never cleared here, not even by play.
 */
package cyridex.gmud.exv2.data

import com.badlogic.gdx.audio.Music
import cyridex.gmud.exv2.adapter.Mylog

data class MusicHolder(val id: String, val music: Music, var isPaused: Boolean = false) {
    fun pause() {
        if (isPlaying()) {
            Mylog.d("pause music $id")
            music.pause()
            isPaused = true
        }
    }

    fun setVolume(volume: Float) {
        music.volume = volume
    }

    fun play() {
        if (!isPlaying()) {
            Mylog.d("playing music $id")
            music.isLooping = true
            music.play()
        }
    }

    fun stop() {
        if (isPlaying()) {
            Mylog.d("stopping music $id")
            music.stop()
        }
    }

    fun isPlaying() = music.isPlaying
}
