/*
 * Contract for a group identified by a non-null name and groupId.
 */
package com.galvimex.andmaraphon.bo.rankings

interface EnterpriseGroup {
    val name: String
    val groupId: String
}
