/*
 * Format of a guide's content, which ASOGuide chooses from its JSON string.
 */
package com.galvimex.andmaraphon.bo.trainings

enum class ContentType {
    PDF, IMAGE
}
