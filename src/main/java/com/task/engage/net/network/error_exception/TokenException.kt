package com.task.engage.net.network.error_exception

/**
 * A reply with code 401: the stored token is no longer valid.
 */
class TokenException(code: Int, message: String?) : ApiException(code, message)
