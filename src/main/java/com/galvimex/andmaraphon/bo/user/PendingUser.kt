/*
 * Wraps a User with a pending id and forwards every User member to it.
 */
package com.galvimex.andmaraphon.bo.user

import java.io.Serializable

class PendingUser(val user: User, val pendingId: Long) : Serializable, User by user
