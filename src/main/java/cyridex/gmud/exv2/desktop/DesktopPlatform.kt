package cyridex.gmud.exv2.desktop

import cyridex.gmud.exv2.Platform

/**
 * The desktop host. The three server hosts are settings: the system properties gmud.tServerHost,
 * gmud.kServerHost and gmud.centerHost, so that a run points them at a server on this machine.
 */
open class DesktopPlatform : Platform() {
    override val tServerHost: String = System.getProperty("gmud.tServerHost") ?: super.tServerHost
    override val kServerHost: String = System.getProperty("gmud.kServerHost") ?: super.kServerHost
    override val centerHost: String = System.getProperty("gmud.centerHost") ?: super.centerHost
}
