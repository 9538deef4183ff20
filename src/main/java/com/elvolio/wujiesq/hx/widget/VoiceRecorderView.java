/*
 * Turns the touch events of a separate speak button into an AMR recording in the app's external
 * files folder. Down starts a fresh recording and shows this view. Up stops it and passes the file
 * path and whole seconds to the callback, unless the finger was lifted above the button or the
 * take was too short, in which case the file is deleted.
 */
package com.elvolio.wujiesq.hx.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elvolio.wujiesq.R;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice message while the speak button is held. Lifting the finger above the button
 * cancels; a recording under a second is dropped.
 */
public class VoiceRecorderView extends RelativeLayout {
	private MediaRecorder recorder;
	private File voiceFile;
	private long startTime;
	private boolean recording;

	public interface EaseVoiceRecorderCallback {
		void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
	}

	public VoiceRecorderView(Context context) {
		super(context);
	}

	public VoiceRecorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setPressed(true);
				startRecording();
				return true;
			case MotionEvent.ACTION_UP:
				v.setPressed(false);
				// y is relative to the button, so a negative value means the finger was released
				// above its top.
				if (event.getY() < 0) {
					discardRecording();
				} else {
					int length = stopRecording();
					if (length > 0) {
						if (callback != null) {
							callback.onVoiceRecordComplete(voiceFile.getAbsolutePath(), length);
						}
					} else {
						Toast.makeText(getContext(), R.string.The_recording_time_is_too_short, Toast.LENGTH_SHORT).show();
					}
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				v.setPressed(false);
				discardRecording();
				return true;
			default:
				return false;
		}
	}

	private void startRecording() {
		// Ends and deletes any recording still running before starting another.
		discardRecording();
		// Named after the current time in milliseconds.
		voiceFile = new File(getContext().getExternalFilesDir(null), "voice" + System.currentTimeMillis() + ".amr");
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(voiceFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			// Timing starts only after start succeeds, so the length excludes setup.
			startTime = SystemClock.elapsedRealtime();
			recording = true;
			setVisibility(View.VISIBLE);
		} catch (IOException | RuntimeException e) {
			// Any failure in setup frees the recorder and leaves recording false, so a later up
			// returns 0.
			recorder.release();
			recorder = null;
			recording = false;
			Toast.makeText(getContext(), R.string.recoding_fail, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns the length in seconds, or 0 when there was no usable recording.
	 */
	private int stopRecording() {
		setVisibility(View.INVISIBLE);
		if (!recording) {
			return 0;
		}
		recording = false;
		try {
			// stop throws when no valid audio was captured; the file is then deleted, and finally
			// still frees the recorder.
			recorder.stop();
		} catch (RuntimeException e) {
			voiceFile.delete();
			return 0;
		} finally {
			recorder.release();
			recorder = null;
		}
		// Whole seconds by truncation: 1999 ms gives 1, while 999 ms gives 0 and is dropped.
		int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
		if (seconds < 1) {
			voiceFile.delete();
			return 0;
		}
		return seconds;
	}

	private void discardRecording() {
		if (recording) {
			// Deletes the file even when the take was long enough; a file already deleted for
			// being too short simply fails to delete again.
			stopRecording();
			if (voiceFile != null) {
				voiceFile.delete();
			}
		}
		setVisibility(View.INVISIBLE);
	}
}
