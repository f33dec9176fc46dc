package studio.quavatro;

import android.media.AudioRecord;

import java.io.File;
import java.lang.ref.WeakReference;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The device's part that Robolectric leaves to a test: a microphone that hears a steady tone, its
 * periodic notifications, and a player that opens files that exist.
 */
final class Host {
    static final short tone = 1000;

    static void microphone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offset, int size, boolean blocking) {
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    short sample = (short) (i % 4 == 0 ? tone : -tone);
                    audioData[i] = (byte) sample;
                    audioData[i + 1] = (byte) (sample >> 8);
                }
                return size;
            }
        });
    }

    /** What the audio driver does each notification period while recording. */
    static void periodicNotification(AudioRecord record) {
        ReflectionHelpers.callStaticMethod(AudioRecord.class, "postEventFromNative",
                ClassParameter.from(Object.class, new WeakReference<>(record)), ClassParameter.from(int.class, 3),
                ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0),
                ClassParameter.from(Object.class, null));
    }

    static void mediaPlayer() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new File((String) ReflectionHelpers.getField(source, "dataSource")).exists()
                ? new ShadowMediaPlayer.MediaInfo(1000, 0) : null);
    }
}
