/*
 * A sport app with an extra API secret, whose equality still compares only the inherited id.
 */
package com.galvimex.andmaraphon.bo.sportapps

class GarminHealthSportApp(
    id: String,
    name: String,
    clientId: String,
    imageUrl: String,
    redirectUrl: String,
    val apiSecret: String
) :
    SportApp(id, name, clientId, imageUrl, redirectUrl)
