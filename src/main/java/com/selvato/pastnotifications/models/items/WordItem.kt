package com.selvato.pastnotifications.models.items

import java.io.Serializable

/**
 * One word of an ignore rule's filter text; id is its index in the rule's word list.
 */
data class WordItem(var id: Int = 0, var word: String = "") : Serializable
