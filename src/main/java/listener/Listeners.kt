/*
 * Declares the callbacks DefaultStreamer invokes: for state changes, rejected publish URLs,
 * relayed progress, and audio-mix progress and completion.
 */
package listener

/** Told each state change: PREPARED, STREAMING, PAUSED or STOPPED. */
fun interface MediaStreamingListener {
	fun onStateChanged(state: String)
}

/** Told a publish URL that is rejected. */
fun interface StreamSessionListener {
	/**
	 * Receives the URL exactly as startCapture checked it.
	 */
	fun onPublishUrlRejected(publishURL: String)
}

/** Receives what Streamer.reportProgress reports. */
fun interface StreamCallback {
	fun onProgress(progress: Int, max: Int)
}

/** Told the audio mix's progress in ms and its completion. */
interface AudioMixListener {
	fun onProgress(position: Int, duration: Int)
	fun onCompletion()
}
