/*
 * Checks that StreamerProvider returns the last registered streamer. After setStreamer(null), it
 * must return a new NoOpStreamer on each call, which rejects a valid rtmp URL and reports zero
 * bitrate.
 */
package streaming

import engine.DefaultStreamer
import org.junit.Assert.*
import org.junit.Test

class StreamerProviderTest {
	@Test
	fun givesRegisteredStreamerElseNewNoOp() = with(StreamerProvider) {
		assertTrue(getStreamerOrDefault() is DefaultStreamer)
		registerStreamer(NoOpStreamer())
		assertTrue(getStreamerOrDefault() is NoOpStreamer)
		setStreamer(null)
		val noOp = getStreamerOrDefault()
		assertNotSame(noOp, getStreamerOrDefault())
		assertFalse(noOp.checkPublishUrl("rtmp://host/app/stream") || noOp.getBitrate() != 0)
	}
}
