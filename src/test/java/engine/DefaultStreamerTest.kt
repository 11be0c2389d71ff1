/*
 * Runs DefaultStreamer under Robolectric through StreamerProvider. Every listener call is recorded
 * in events, so each test can assert the exact order of state changes, rejected URLs, touches and
 * audio progress.
 */
package engine

import android.hardware.Camera
import android.media.AudioManager
import android.opengl.GLSurfaceView
import android.view.*
import android.widget.FrameLayout
import listener.AudioMixListener
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.*
import streaming.StreamerProvider

@RunWith(RobolectricTestRunner::class)
class DefaultStreamerTest {
	private val context = RuntimeEnvironment.getApplication()
	private val events = mutableListOf<Any?>()
	private val streamer = StreamerProvider.run { registerStreamer(DefaultStreamer()); getStreamerOrDefault() }

	/**
	 * The first startCapture runs before prepare and is ignored; both listeners append to events,
	 * so states and rejected URLs share one list.
	 */
	private fun start(publishURL: String) = with(streamer) {
		initStreaming(context, publishURL, 320, 240, { events += it }, { events += it }, true)
		startCapture()
		prepare()
		startCapture()
	}

	@Test
	fun capturesAndPublishes() = with(streamer) {
		setFlashlight(true)
		start("rtmp://host/app/stream")
		setQuality(2)
		assertTrue(isLive() && getBitrate() == 1500 && Camera.open(0).parameters.run { flashMode == "torch" && previewSize.width == 320 })
		pause()
		resume()
		stopCapture()
		// After STOPPED, pause and resume change nothing, and switchCamera with the camera closed
		// only flips the facing.
		pause()
		resume()
		switchCamera()
		assertFalse(isStarted() || isPublishing() || getBitrate() > 0)
		assertEquals(listOf("PREPARED", "STREAMING", "PAUSED", "STREAMING", "STOPPED"), events)
	}

	@Test
	fun rejectedUrlPublishesNothing() = with(streamer) {
		start("http://host/app/stream")
		setPublishUrl("rtmp://host/app/stream")
		// reset closes the camera left open by the rejected start and clears the state without an
		// event, so the next prepare fires PREPARED again.
		reset()
		startCapture()
		prepare()
		startCapture()
		// Through reset, destroy stops the live session, which gives the final STOPPED; it also
		// clears the context, so the later prepare cannot run.
		destroy()
		prepare()
		assertFalse(isPrepared())
		assertEquals(listOf("PREPARED", "http://host/app/stream", "PREPARED", "STREAMING", "STOPPED"), events)
		assertFalse(checkPublishUrl("rtmp:///app/stream") || checkPublishUrl("rtmp://host/app"))
	}

	@Test
	fun controlsDevice() = with(streamer) {
		val preview = GLSurfaceView(context)
		initWithPreview(context, preview, "", { }, { }, false)
		prepare()
		// The empty URL is rejected after camera 0 opens, so flipCamera has a camera to reopen on
		// id 1.
		startCapture()
		flipCamera()
		setFlashlight(true)
		assertTrue(isFrontCamera() && ShadowCamera.getLastOpenedCameraId() == 1 && Camera.open(1).parameters.flashMode == "torch")
		setMirror(true)
		assertEquals(-1f, preview.scaleX)
		val view = View(context)
		val group = FrameLayout(context)
		for (v in listOf(view, group)) v.setOnTouchListener { _, _ -> events.add(v) }
		val event = MotionEvent.obtain(0, 0, 0, 0f, 0f, 0)
		// Expected order: the view first, then the group when the view is null; the last two calls
		// deliver nothing.
		dispatchTouch(event, group, view)
		dispatchTouch(event, group, null)
		dispatchTouch(null, group, view)
		dispatchTouch(event, null, null)
		setVolume(5)
		setUserId(context, "user")
		ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
		startAudioMix("mix", true, object : AudioMixListener {
			override fun onProgress(position: Int, duration: Int) { events += "$position/$duration" }
			override fun onCompletion() { events += "done" }
		})
		// Advancing the main looper by a second lets the mix prepare, report at 0 and 200 ms, and
		// finish at its 300 ms duration.
		ShadowLooper.idleMainLooper(1000)
		setCallback { progress, max -> events += "$progress/$max" }
		reportProgress(3, 10)
		events += context.getSystemService(AudioManager::class.java)!!.getStreamVolume(AudioManager.STREAM_MUSIC)
		events += context.getSharedPreferences("streamer", 0).getString("userId", null)
		assertEquals(listOf(view, group, "0/300", "200/300", "done", "3/10", 5, "user"), events)
	}
}
