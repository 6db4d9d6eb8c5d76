package com.task.engage.net.network.error_exception

import java.io.IOException

/**
 * A reply whose code is neither 200 nor 300; message is the server's.
 */
open class ApiException(val code: Int, message: String?) : IOException(message)
