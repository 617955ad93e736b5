package cyridex.gmud.exv2.expand2.ktapi

import java.io.Serializable
import kotlin.properties.ReadOnlyProperty

open class BaseApiFactory(val path: String) {
    /**
     * The endpoint is this factory's path joined with the property's name.
     */
    inline fun <reified P : Serializable, reified R : Serializable> API() =
        ReadOnlyProperty<BaseApiFactory, KtApi<P, R>> { thisRef, property ->
            KtApi(thisRef.path + "/" + property.name, P::class, R::class)
        }
}
