package cyridex.gmud.exv2.adapter

class Promise<T> (private val resolver: ((T) -> Unit, (Throwable) -> Unit) -> Unit){
    fun then(closure: (T) -> Unit){
        // Each call runs the resolver again, and failures are dropped here.
        resolver(closure, {})
    }

    fun <U> thenWith(closure: (T) -> Promise<out U>): Promise<U>{
        // The resolver runs when the returned promise is used, so a later result still reaches it.
        return Promise({resolve, reject ->
                resolver({
                    val promise = closure(it)
                    promise.then(resolve)
                    promise.fail(reject)
                }, {})
        })
    }

    fun fail(closure: (Throwable) -> Unit){
        resolver({}, closure)
    }
}
