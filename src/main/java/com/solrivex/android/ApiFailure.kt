package com.solrivex.android

/**
 * A status of 400 or more from the account or content service; code is the body's "code", never null.
 */
class ApiFailure(val status: Int, val code: String) : Exception("$status $code")
