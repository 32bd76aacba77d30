/*
 * Holds one template's display name, video asset path and raw JSON text.
 */
package com.dorvitix.gifzzq.bqbedit

data class TemplateItemEntity(val name: String, val file: String, val json: String)
