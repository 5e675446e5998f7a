/*
 * Holds the most recently loaded channel list for any screen to read.
 */
package com.zensalor.tv.data

import com.zensalor.tv.data.model.Channel

/**
 * The last loaded channel list, shared across screens.
 */
object LiveChannels {
    var all: List<Channel> = emptyList()
}
