package cyridex.gmud.exv2.adapter

class Promise<T> (private val resolver: ((T) -> Unit, (Throwable) -> Unit) -> Unit){
    fun then(closure: (T) -> Unit){
        // Each call runs the resolver again, and failures are dropped here.
        resolver(closure, {})
    }

    fun <U> thenWith(closure: (T) -> Promise<out U>): Promise<U>{
        var promise: Promise<out U>? = null
        // This only captures a promise the resolver passes on before returning.
        resolver({promise = closure(it)}, {})
        return Promise({resolve, reject ->
                promise?.then(resolve)
                promise?.fail(reject)
        })
    }

    fun fail(closure: (Throwable) -> Unit){
        resolver({}, closure)
    }
}
