/*
 * Declares a Platform subclass that overrides nothing and adds no members.
 */
package cyridex.gmud.exv2.adapter

import cyridex.gmud.exv2.Platform

class BlankPlatform : Platform()
