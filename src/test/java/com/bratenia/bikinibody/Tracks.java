package com.bratenia.bikinibody;

import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * The device's part for sound in tests: every raw track plays for as long as its OGG file lasts
 * (last granule position / sample rate), as a device's media player would report it.
 */
public final class Tracks {
    private Tracks() { }

    /** Call before a screen creates its players (ShadowMediaPlayer forgets this after each test). */
    public static void useFileDurations() throws IOException {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (Field field : R.raw.class.getFields()) {
            int id;
            try {
                id = field.getInt(null);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            DataSource source = DataSource.toDataSource("android.resource://" + res.getResourcePackageName(id) + "/" + id);
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(millisOf(res.openRawResource(id)), 0));
        }
    }

    private static int millisOf(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        in.close();
        byte[] ogg = bytes.toByteArray();
        String text = new String(ogg, "ISO-8859-1");
        int header = text.indexOf("\u0001vorbis");
        long rate = le(ogg, header + 12, 4);
        long granule = le(ogg, text.lastIndexOf("OggS") + 6, 8);
        return (int) (granule * 1000 / rate);
    }

    private static long le(byte[] b, int at, int count) {
        long v = 0;
        for (int i = count - 1; i >= 0; i--) v = (v << 8) | (b[at + i] & 0xff);
        return v;
    }
}
