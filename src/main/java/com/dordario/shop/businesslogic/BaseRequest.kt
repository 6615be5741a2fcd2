package com.dordario.shop.businesslogic

/**
 * Equality and hashing use only token, since it is the sole constructor property.
 */
data class BaseRequest(val token: String) {
    // block_id is accepted but not stored
    constructor(token: String, block_id: String) : this(token)
}
