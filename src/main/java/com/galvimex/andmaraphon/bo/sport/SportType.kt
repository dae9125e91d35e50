/*
 * The three supported sports, marked Serializable for Java object serialization.
 */
package com.galvimex.andmaraphon.bo.sport

import java.io.Serializable

enum class SportType : Serializable {
    SWIMMING, CYCLING, RUNNING
}
