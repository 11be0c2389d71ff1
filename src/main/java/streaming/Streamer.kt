/*
 * Declares the contract for a streaming engine: binding to an Activity, preparing and initialising
 * a publish target, starting and stopping capture and publishing, and changing camera, audio and
 * effect settings, plus Boolean and Int queries on its state. StreamerProvider stores one
 * implementation and hands it out through getStreamerOrDefault, falling back to NoOpStreamer.
 */
package streaming

import android.app.Activity
import android.content.Context
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import listener.AudioMixListener
import listener.MediaStreamingListener
import listener.StreamCallback
import listener.StreamSessionListener

interface Streamer {
	fun bindActivity(activity: Activity)
	fun prepare()
	/**
	 * One of two init entry points. This one takes an explicit output width and height and no
	 * preview surface.
	 */
	fun initStreaming(context: Context, publishURL: String, width: Int, height: Int, mediaStreamingListener: MediaStreamingListener, streamSessionListener: StreamSessionListener, isDebug: Boolean)
	fun startCapture()
	fun stopCapture()
	fun isPrepared(): Boolean
	fun release()
	fun isStarted(): Boolean
	fun setOrientation(orientation: Int)
	fun setVolume(volume: Int)
	fun isLive(): Boolean
	fun setFlashlight(isOpen: Boolean)
	fun setPublishUrl(publishURL: String)
	fun isPublishing(): Boolean
	fun isFrontCamera(): Boolean
	fun setUserId(context: Context, userId: String)
	fun getFilter(): Boolean
	fun isPaused(): Boolean
	fun checkPublishUrl(publishURLFromServer: String): Boolean
	fun destroy()
	/**
	 * The other init entry point. It takes a GLSurfaceView for the camera preview instead of a
	 * width and height.
	 */
	fun initWithPreview(context: Context, cameraPreviewSurfaceView: GLSurfaceView, publishURLFromServer: String, streamStateChangedListener: MediaStreamingListener, streamSessionListener: StreamSessionListener, isDebug: Boolean)
	fun setCallback(callBack: StreamCallback)
	fun isMuted(): Boolean
	fun setMute(isMute: Boolean)
	fun flipCamera()
	fun switchCamera()
	fun pause()
	fun stopStreaming()
	fun resume()
	fun reportProgress(progress: Int, max: Int)
	/**
	 * Every argument is nullable, so implementations must tolerate a missing event, container or
	 * view.
	 */
	fun dispatchTouch(event: MotionEvent?, viewGroup: ViewGroup?, view: View?)
	fun setBeautyEnabled(isOpen: Boolean)
	fun setMirror(isOpenMirror: Boolean)
	fun getBitrate(): Int
	fun isSupported(): Boolean
	fun setQuality(quality: Int)
	fun reset()
	fun startAudioMix(filePath: String, openPlayback: Boolean, audioMixListener: AudioMixListener)
}
