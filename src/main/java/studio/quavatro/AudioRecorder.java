package studio.quavatro;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone into a 16-bit mono PCM WAV file. AudioLevelListener appends each buffer
 * that AudioRecord's periodic notification hands over; stop() writes the header's sizes.
 */
final class AudioRecorder {
	static final int sampleRate = 44100;
	/** Milliseconds between two periodic notifications. */
	private static final int timerInterval = 120;

	AudioRecord audioRecord;
	byte[] buffer;
	RandomAccessFile output;
	int payloadSize;
	final short bitsPerSample = 16;
	int maxAmplitude;
	private final String filePath;
	private boolean recording;

	AudioRecorder(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * A little-endian sample.
	 */
	short getShort(byte low, byte high) {
		return (short) ((low & 0xff) | (high << 8));
	}

	/**
	 * Opens the microphone and writes a header whose sizes stop() fills in.
	 */
	void prepare() {
		try {
			int framePeriod = sampleRate * timerInterval / 1000;
			buffer = new byte[framePeriod * bitsPerSample / 8];
			int bufferSize = Math.max(buffer.length * 2, AudioRecord.getMinBufferSize(sampleRate,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			audioRecord.setRecordPositionUpdateListener(new AudioLevelListener(this));
			audioRecord.setPositionNotificationPeriod(framePeriod);
			output = new RandomAccessFile(filePath, "rw");
			output.setLength(0);
			output.writeBytes("RIFF");
			output.writeInt(Integer.reverseBytes(36));
			output.writeBytes("WAVEfmt ");
			output.writeInt(Integer.reverseBytes(16));
			output.writeShort(Short.reverseBytes((short) 1));
			output.writeShort(Short.reverseBytes((short) 1));
			output.writeInt(Integer.reverseBytes(sampleRate));
			output.writeInt(Integer.reverseBytes(sampleRate * bitsPerSample / 8));
			output.writeShort(Short.reverseBytes((short) (bitsPerSample / 8)));
			output.writeShort(Short.reverseBytes(bitsPerSample));
			output.writeBytes("data");
			output.writeInt(0);
			payloadSize = 0;
			maxAmplitude = 0;
		} catch (Exception e) {
			Log.e(AudioRecorder.class.getName(), "The recorder could not be prepared", e);
		}
	}

	void start() {
		if (audioRecord != null && !recording) {
			audioRecord.startRecording();
			recording = true;
		}
	}

	/**
	 * Ends the take once; later calls do nothing.
	 */
	void stop() {
		if (!recording) {
			return;
		}
		recording = false;
		audioRecord.stop();
		audioRecord.release();
		try {
			output.seek(4);
			output.writeInt(Integer.reverseBytes(36 + payloadSize));
			output.seek(40);
			output.writeInt(Integer.reverseBytes(payloadSize));
			output.close();
		} catch (IOException e) {
			Log.e(AudioRecorder.class.getName(), "The recording could not be closed", e);
		}
	}

	/**
	 * The length of what was recorded.
	 */
	long lengthMillis() {
		return payloadSize * 1000L / (sampleRate * bitsPerSample / 8);
	}
}
