package cyridex.gmud.exv2.data

import java.io.Serializable

/**
 * Per-map switches; all off by default except AutoAddFlyPoint.
 */
class MapExtraInfo : Serializable {
    var FlyDisabled = false
    var SaveDisabled = false
    var BadmanDisabled = false
    var AutoAddFlyPoint =
        true
}
