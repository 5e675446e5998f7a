/*
 * Plain value types for live TV categories and channels and for media server libraries and items.
 * As data classes they compare by every field, which lets the tests assert on whole channels.
 */
package com.zensalor.tv.data.model

data class Category(val id: String, val name: String)

data class Channel(
    val id: String,
    val name: String,
    val logoUrl: String,
    val category: String,
    val streamUrl: String,
    val tvgId: String,
)

data class Library(val id: String, val name: String)

/** A movie or a series; [year] is 0 when the server gives none. */
data class MediaItem(
    val id: String,
    val name: String,
    val type: String,
    val year: Int,
    val overview: String,
    val imageUrl: String,
)
