package studio.quavatro;

import android.media.AudioRecord;
import android.util.Log;

import java.io.IOException;

final class AudioLevelListener implements AudioRecord.OnRecordPositionUpdateListener {
	
	private AudioRecorder recorder;
	
	AudioLevelListener(AudioRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public final void onMarkerReached(AudioRecord recorder) {
	}

	@Override
	public final void onPeriodicNotification(AudioRecord recorder) {
		// Each periodic callback drains one buffer, appends the bytes read to output and grows
		// payloadSize by their count; an error code counts as none read.
		int read = Math.max(0, this.recorder.audioRecord.read(this.recorder.buffer, 0,
				this.recorder.buffer.length)); // Fill buffer
		try {
			this.recorder.output.write(this.recorder.buffer, 0, read);
			this.recorder.payloadSize += read;
			short max;
			// At 16 bits every byte pair is one sample, so a 4096-byte buffer gives 2048 samples.
			// maxAmplitude keeps the largest sample seen.
			if (this.recorder.bitsPerSample == 16) {
				for (int i = 0; i < this.recorder.buffer.length / 2; i++) {
					max = this.recorder.getShort(this.recorder.buffer[i << 1],
							this.recorder.buffer[(i << 1) + 1]);
					if (max > this.recorder.maxAmplitude)
						this.recorder.maxAmplitude = max;
				}
			} else {
				for (int i = 0; i < this.recorder.buffer.length; i++) {
					if (this.recorder.buffer[i] > this.recorder.maxAmplitude)
						this.recorder.maxAmplitude = this.recorder.buffer[i];
				}
			}

		} catch (IOException e) {
			// On a write failure the take ends here, with the sizes of what was written.
			Log.e(AudioRecorder.class.getName(),
					"Error occured in updateListener, recording is aborted");
			this.recorder.stop();
		}
	}

}
