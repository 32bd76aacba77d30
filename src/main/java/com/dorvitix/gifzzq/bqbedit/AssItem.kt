/*
 * Pairs start and end time strings with an EditText and its prompt.
 */
package com.dorvitix.gifzzq.bqbedit

import android.widget.EditText

data class AssItem(
        val startTime: String,
        val endTime: String,
        val editText: EditText,
        val prompt: String
)
