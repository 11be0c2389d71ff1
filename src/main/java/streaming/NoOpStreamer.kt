/*
 * Implements every Streamer method as a no-op, so a caller can hold a Streamer whose calls change
 * nothing. Each lifecycle, setup and setter method has an empty body and ignores its arguments.
 * Each Boolean query answers false and getBitrate answers 0. StreamerProvider.Accessor returns a
 * new instance of this class whenever no streamer is stored, so code using the resolved streamer
 * never has to check for null.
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

class NoOpStreamer : Streamer {
    override fun bindActivity(activity: Activity) {
    }

    override fun prepare() {
    }

    override fun initStreaming(context: Context, publishURL: String, width: Int, height: Int, mediaStreamingListener: MediaStreamingListener, streamSessionListener: StreamSessionListener, isDebug: Boolean) {
    }

    override fun startCapture() {
    }

    override fun stopCapture() {
    }

    override fun isPrepared(): Boolean {
        // Always false, because prepare stores nothing. The other state queries below (isStarted,
        // isLive, isPublishing, isPaused, isMuted) follow the same rule.
        return false
    }

    override fun release() {
    }

    override fun isStarted(): Boolean {
        return false
    }

    override fun setOrientation(orientation: Int) {
    }

    override fun setVolume(volume: Int) {
    }

    override fun isLive(): Boolean {
        return false
    }

    override fun setFlashlight(isOpen: Boolean) {
    }

    override fun setPublishUrl(publishURL: String) {
    }

    override fun isPublishing(): Boolean {
        return false
    }

    override fun isFrontCamera(): Boolean {
        return false
    }

    override fun setUserId(context: Context, userId: String) {
    }

    override fun getFilter(): Boolean {
        return false
    }

    override fun isPaused(): Boolean {
        return false
    }

    /**
     * Rejects every URL, including an empty one, because nothing here parses or stores it.
     */
    override fun checkPublishUrl(publishURLFromServer: String): Boolean {
        return false
    }

    override fun destroy() {
    }

    override fun initWithPreview(context: Context, cameraPreviewSurfaceView: GLSurfaceView, publishURLFromServer: String, streamStateChangedListener: MediaStreamingListener, streamSessionListener: StreamSessionListener, isDebug: Boolean) {
    }

    override fun setCallback(callBack: StreamCallback) {
    }

    override fun isMuted(): Boolean {
        return false
    }

    override fun setMute(isMute: Boolean) {
    }

    override fun flipCamera() {
    }

    override fun switchCamera() {
    }

    override fun pause() {
    }

    override fun stopStreaming() {
    }

    override fun resume() {
    }

    override fun reportProgress(progress: Int, max: Int) {
    }

    /**
     * All three arguments may be null, and none of them is dereferenced, so null input is
     * accepted.
     */
    override fun dispatchTouch(event: MotionEvent?, viewGroup: ViewGroup?, view: View?) {
    }

    override fun setBeautyEnabled(isOpen: Boolean) {
    }

    override fun setMirror(isOpenMirror: Boolean) {
    }

    override fun getBitrate(): Int {
        // Reports 0 because no encoder runs here. A caller that divides by this value must handle
        // zero.
        return 0
    }

    override fun isSupported(): Boolean {
        // False tells callers that streaming is unavailable, even though every other call still
        // returns without error.
        return false
    }

    override fun setQuality(quality: Int) {
    }

    override fun reset() {
    }

    override fun startAudioMix(filePath: String, openPlayback: Boolean, audioMixListener: AudioMixListener) {
    }
}
