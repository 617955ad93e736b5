/*
 * Maps numeric server error codes to named error kinds, so callers can branch on a kind instead of
 * a raw number.
 */
package cyridex.gmud.exv2.expand2.ktapi

enum class ServerExceptionType(val code: Int) {
    BadRequest(10004),
    InternalServerErr(10001),
    TokenExpired(20000),
    UsernameOrPasswordWrong(20001),
    ValidationCodeWrong(20002),
    SaveNotFound(21000),
    TemporarilyUnavailable(21001),
    /**
     * Short.MAX_VALUE gives Unknown the code 32767.
     */
    Unknown(Short.MAX_VALUE.toInt());

    companion object {
        /**
         * An unlisted code is mapped to Unknown.
         */
        fun fromCode(code: Int): ServerExceptionType {
            // Scans the constants in declaration order, so the first match wins.
            return ServerExceptionType.values().firstOrNull { it.code == code } ?: Unknown
        }
    }
}
