/*
 * Drives an Android camera preview and an optional audio-mix player behind the Streamer interface,
 * and tracks the publish state as a string. Callers run initStreaming or initWithPreview, then
 * prepare, then startCapture. The state moves from "" through PREPARED, STREAMING, PAUSED and
 * STOPPED, and each change made through state reaches the MediaStreamingListener. Flash, facing
 * and preview size are stored in fields, so values set before capture are applied when the camera
 * opens. reset and destroy return the object to the unprepared state.
 */
package engine

import android.app.Activity
import android.content.Context
import android.hardware.Camera
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import listener.AudioMixListener
import listener.MediaStreamingListener
import listener.StreamCallback
import listener.StreamSessionListener
import streaming.Streamer

/**
 * StreamerProvider's default, on Android's APIs. Encoding frames and sending them to the server
 * need a streaming engine that this project lacks.
 */
class DefaultStreamer : Streamer {
	private var activity: Activity? = null
	private var context: Context? = null
	private var preview: GLSurfaceView? = null
	private var publishURL = ""
	private var width = 0
	private var height = 0
	private var stateListener: MediaStreamingListener? = null
	private var sessionListener: StreamSessionListener? = null
	private var callback: StreamCallback? = null
	private var isDebug = false
	private var camera: Camera? = null
	private var player: MediaPlayer? = null
	/**
	 * An empty string means not prepared; isPrepared, isLive, isPaused and isPublishing all read
	 * this value.
	 */
	private var state = ""
	private var front = false
	private var flash = false
	private var muted = false
	private var beauty = false
	private val bitrates = intArrayOf(400, 800, 1500)
	/**
	 * Starts at the middle entry, 800; setQuality indexes the array directly, so a quality outside
	 * 0..2 throws ArrayIndexOutOfBoundsException.
	 */
	private var bitrate = bitrates[1]

	private fun state(state: String) {
		this.state = state
		if (isDebug) Log.d("DefaultStreamer", state)
		stateListener?.onStateChanged(state)
	}

	override fun bindActivity(activity: Activity) { this.activity = activity }

	override fun initStreaming(context: Context, publishURL: String, width: Int, height: Int, mediaStreamingListener: MediaStreamingListener, streamSessionListener: StreamSessionListener, isDebug: Boolean) {
		this.context = context
		this.publishURL = publishURL
		this.width = width
		this.height = height
		stateListener = mediaStreamingListener
		sessionListener = streamSessionListener
		this.isDebug = isDebug
	}

	override fun initWithPreview(context: Context, cameraPreviewSurfaceView: GLSurfaceView, publishURLFromServer: String, streamStateChangedListener: MediaStreamingListener, streamSessionListener: StreamSessionListener, isDebug: Boolean) {
		// Takes the preview's size at call time; an unmeasured view gives 0 by 0, and
		// applyCameraSettings then leaves the camera's preview size unchanged.
		initStreaming(context, publishURLFromServer, cameraPreviewSurfaceView.width, cameraPreviewSurfaceView.height, streamStateChangedListener, streamSessionListener, isDebug)
		preview = cameraPreviewSurfaceView
	}

	/**
	 * Needs a context from initStreaming, and fires PREPARED only once until reset clears the
	 * state.
	 */
	override fun prepare() { if (context != null && !isPrepared()) state("PREPARED") }
	override fun isPrepared() = state != ""

	/**
	 * The camera opens before the URL check, so a rejected URL leaves it running (isStarted is
	 * true) while the state stays PREPARED.
	 */
	override fun startCapture() {
		if (!isPrepared() || camera != null) return
		openCamera()
		if (!checkPublishUrl(publishURL)) {
			sessionListener?.onPublishUrlRejected(publishURL)
			return
		}
		state("STREAMING")
	}

	private fun openCamera() {
		// Uses camera id 1 when front is set and 0 otherwise; the flag persists, so a reopened
		// camera keeps the chosen side.
		camera = Camera.open(if (front) 1 else 0)
		applyCameraSettings()
		camera?.run { setPreviewDisplay(preview?.holder); startPreview() }
	}

	/**
	 * Reads the parameters, edits them and assigns them back; with no camera open it does nothing,
	 * and the stored flash flag waits for openCamera.
	 */
	private fun applyCameraSettings() = camera?.run {
		parameters = parameters.apply {
			if (width > 0 && height > 0) setPreviewSize(width, height)
			flashMode = if (flash) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
		}
	}

	private fun closeCamera() {
		camera?.run { stopPreview(); release() }
		camera = null
	}

	/**
	 * Stops publishing first, so a live session reports STOPPED before the camera is released.
	 */
	override fun stopCapture() { stopStreaming(); closeCamera() }
	override fun isStarted() = camera != null

	override fun release() {
		reset()
		player?.release()
		player = null
	}

	override fun setOrientation(orientation: Int) { activity?.requestedOrientation = orientation }
	override fun setVolume(volume: Int) { context?.getSystemService(AudioManager::class.java)?.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0) }
	override fun isLive() = state == "STREAMING"
	override fun setFlashlight(isOpen: Boolean) { flash = isOpen; applyCameraSettings() }
	override fun setPublishUrl(publishURL: String) { this.publishURL = publishURL }
	override fun isPublishing() = isLive() || isPaused()
	override fun isFrontCamera() = front
	override fun setUserId(context: Context, userId: String) { context.getSharedPreferences("streamer", Context.MODE_PRIVATE).edit().putString("userId", userId).apply() }
	override fun getFilter() = beauty
	override fun isPaused() = state == "PAUSED"
	override fun checkPublishUrl(publishURLFromServer: String) = Uri.parse(publishURLFromServer).run { scheme == "rtmp" && !host.isNullOrEmpty() && pathSegments.size >= 2 }

	override fun destroy() {
		release()
		activity = null
		context = null
		stateListener = null
		sessionListener = null
		callback = null
	}

	override fun setCallback(callBack: StreamCallback) { callback = callBack }
	override fun isMuted() = muted
	override fun setMute(isMute: Boolean) { muted = isMute }
	override fun flipCamera() = switchCamera()

	/**
	 * The facing flips even with no camera open, so the next openCamera uses the new side.
	 */
	override fun switchCamera() {
		front = !front
		if (camera == null) return
		closeCamera()
		openCamera()
	}

	override fun pause() { if (isLive()) state("PAUSED") }
	/**
	 * Only STREAMING or PAUSED move to STOPPED; a session that is only prepared stays PREPARED.
	 */
	override fun stopStreaming() { if (isPublishing()) state("STOPPED") }
	override fun resume() { if (isPaused()) state("STREAMING") }
	override fun reportProgress(progress: Int, max: Int) { callback?.onProgress(progress, max) }
	/**
	 * The view takes precedence over the group; a null event or two null targets dispatch nothing.
	 */
	override fun dispatchTouch(event: MotionEvent?, viewGroup: ViewGroup?, view: View?) { if (event != null) (view ?: viewGroup)?.dispatchTouchEvent(event) }
	override fun setBeautyEnabled(isOpen: Boolean) { beauty = isOpen }
	override fun setMirror(isOpenMirror: Boolean) { preview?.scaleX = if (isOpenMirror) -1f else 1f }
	/**
	 * Returns 0 unless the state is STREAMING or PAUSED, whatever quality was set.
	 */
	override fun getBitrate() = if (isPublishing()) bitrate else 0
	override fun isSupported() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2

	/** 0, 1 or 2: low, medium or high bitrate (kbps). */
	override fun setQuality(quality: Int) { bitrate = bitrates[quality] }
	/**
	 * Clears the state directly rather than through state, so no listener hears the return to
	 * unprepared.
	 */
	override fun reset() { stopCapture(); state = "" }

	/**
	 * Releases any earlier player first; openPlayback chooses full or zero local volume, and
	 * playback and polling begin only after asynchronous preparation.
	 */
	override fun startAudioMix(filePath: String, openPlayback: Boolean, audioMixListener: AudioMixListener) {
		player?.release()
		val volume = if (openPlayback) 1f else 0f
		player = MediaPlayer().apply {
			setDataSource(filePath)
			setVolume(volume, volume)
			setOnPreparedListener { start(); reportMix(this, audioMixListener) }
			setOnCompletionListener { audioMixListener.onCompletion() }
			prepareAsync()
		}
	}

	/**
	 * Polls every 200 ms on the main looper and stops once a newer mix replaces this player or
	 * playback ends; a 300 ms file reports 0/300 and then 200/300.
	 */
	private fun reportMix(mix: MediaPlayer, listener: AudioMixListener) {
		if (mix != player || !mix.isPlaying) return
		listener.onProgress(mix.currentPosition, mix.duration)
		Handler(Looper.getMainLooper()).postDelayed({ reportMix(mix, listener) }, 200)
	}
}
