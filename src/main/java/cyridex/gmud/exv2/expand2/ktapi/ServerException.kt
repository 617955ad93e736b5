/*
 * An exception that carries a server's message together with its error type.
 */
package cyridex.gmud.exv2.expand2.ktapi

class ServerException(message: String, val code: ServerExceptionType) : Exception(message)
