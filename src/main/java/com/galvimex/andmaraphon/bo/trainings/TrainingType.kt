/*
 * Training distance category, where DEFAULT covers any unrecognised or missing type string.
 */
package com.galvimex.andmaraphon.bo.trainings

enum class TrainingType {
    DEFAULT, TEN_K, SEMI, MARATHON
}
