package cyridex.gmud.exv2.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Per-map switches; all off by default except AutoAddFlyPoint. The data file keys are capitalised.
 */
class MapExtraInfo : Serializable {
    @SerializedName("FlyDisabled") var flyDisabled = false
    @SerializedName("SaveDisabled") var saveDisabled = false
    @SerializedName("BadmanDisabled") var badmanDisabled = false
    @SerializedName("AutoAddFlyPoint") var autoAddFlyPoint =
        true
}
