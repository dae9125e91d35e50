/*
 * Serializable contract for a guide document or image, implemented by ASOGuide.
 */
package com.galvimex.andmaraphon.bo.trainings

import java.io.Serializable

interface TrainingGuide : Serializable {
    val name : String
    val url : String
    val shortDescription : String
    val type : TrainingType
    val contentType: ContentType
}
