/*
 * Unchecked game exception whose message falls back to a fixed default text.
 */
package cyridex.gmud.exv2.data

class GmudException(message: String = "未知错误") : RuntimeException(message)
