/*
 * Holds one process-wide Streamer in a companion object. A DefaultStreamer is registered when the
 * companion is first initialised, and lookups return the stored streamer or a NoOpStreamer
 * fallback.
 */
package streaming

import engine.DefaultStreamer

class StreamerProvider {
	companion object {
		private var streamer: Streamer? = null

		var fallbackStreamer: NoOpStreamer? = null

		// Must be initialized before the init block registers the default streamer
		private val accessor = Accessor()

		init {
			registerStreamer(DefaultStreamer())
		}

        fun getStreamer() = streamer

        fun setStreamer(streamer: Streamer?) {
            this.streamer = streamer
        }

		@JvmStatic
		fun getStreamerOrDefault(): Streamer {
			return accessor.resolveStreamer()
		}
		@JvmStatic
		fun registerStreamer(streamer: Streamer) {
			accessor.setStreamerProvider(streamer)
		}
	}

	class Accessor {
		fun resolveStreamer(): Streamer {
			// If setStreamer(null) has cleared the slot, each call builds a fresh NoOpStreamer
			// rather than caching one.
			return getStreamer() ?: NoOpStreamer()
		}

		fun setStreamerProvider(streamer: Streamer) {
            setStreamer(streamer)
		}
	}
}
