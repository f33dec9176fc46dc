/*
 * Fills in device pieces for the tests: a microphone whose reads return a square wave, a call that
 * fires AudioRecord's periodic notification, a media player that knows only files present on disk,
 * and a media store content provider. Each piece is installed by calling its static method before
 * the code under test touches the device. The provider's row ids are positions in its list, so
 * rows it hands out stay valid only while nothing is removed, and nothing ever is.
 */
package studio.quavatro;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.AudioRecord;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The device's part that Robolectric leaves to a test: a microphone that hears a steady tone, its
 * periodic notifications, a player that opens files that exist, and a media store.
 */
final class Host {
    /**
     * Amplitude of each 16-bit sample the microphone yields, in the range of a short.
     */
    static final short tone = 1000;

    static void microphone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offset, int size, boolean blocking) {
                // Writes 16-bit little-endian samples two bytes at a time; the sign flips at each
                // sample, so with offset 0 and size 8 the samples are 1000, -1000, 1000, -1000. An
                // odd size leaves the last byte as it was, yet the full size is still reported as
                // read.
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
        // Calls AudioRecord's static event entry point by reflection, passing the record wrapped
        // in a WeakReference and event code 3, which triggers the record's position-update
        // listener in the same way the native layer does.
        ReflectionHelpers.callStaticMethod(AudioRecord.class, "postEventFromNative",
                ClassParameter.from(Object.class, new WeakReference<>(record)), ClassParameter.from(int.class, 3),
                ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0),
                ClassParameter.from(Object.class, null));
    }

    static void mediaPlayer() {
        // Existing files get a 1000 ms duration with no preparation delay, so playback completes
        // one second after it starts; paths that don't exist get no media info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new File((String) ReflectionHelpers.getField(source, "dataSource")).exists()
                ? new ShadowMediaPlayer.MediaInfo(1000, 0) : null);
    }

    /** Keeps the rows inserted into it and opens the file that a row's DATA names. */
    static final class MediaStoreProvider extends ContentProvider {
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids are 1-based list positions: the first insert returns .../1 and the third returns
            // .../3.
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        private ContentValues row(Uri uri) {
            // Turns an id back into a list index: .../3 reads rows.get(2); an id that was never
            // handed out throws IndexOutOfBoundsException.
            return rows.get((int) ContentUris.parseId(uri) - 1);
        }

        @Override
        public String getType(Uri uri) {
            return row(uri).getAsString(MediaStore.MediaColumns.MIME_TYPE);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens read-only whatever mode is asked for, so writes through the resolver fail.
            return ParcelFileDescriptor.open(new File(row(uri).getAsString(MediaStore.MediaColumns.DATA)),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    static MediaStoreProvider mediaStore() {
        // Registering under MediaStore.AUTHORITY sends the app's media store calls to this
        // provider rather than to Robolectric's default.
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }
}
