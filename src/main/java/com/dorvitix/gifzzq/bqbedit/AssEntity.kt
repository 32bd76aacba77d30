/*
 * Holds a start value, an end value and ass text as strings.
 */
package com.dorvitix.gifzzq.bqbedit

data class AssEntity(val start: String, val end: String, val ass: String)
