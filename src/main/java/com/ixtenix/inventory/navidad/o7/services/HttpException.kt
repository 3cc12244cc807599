/*
 * Exception that carries an HTTP status code along with its message.
 */
package com.ixtenix.inventory.navidad.o7.services

class HttpException(
    val statusCode: Int,
    message: String,
): Exception(message)
