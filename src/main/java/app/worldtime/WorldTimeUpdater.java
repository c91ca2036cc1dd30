/*
 * Rewrites a little-endian NBT file in place so that its top-level LastPlayed long becomes the
 * current time in seconds since the epoch. The whole compound is read after an 8-byte prefix, then
 * re-encoded and written back behind a fresh prefix: the fixed HEADER bytes followed by the
 * payload length. The static fields keep the old and new times from the last call that found the
 * tag.
 */
package app.worldtime;

import android.util.Log;

import org.cloudburstmc.nbt.NBTInputStream;
import org.cloudburstmc.nbt.NbtMap;
import org.cloudburstmc.nbt.NbtMapBuilder;
import org.cloudburstmc.nbt.NbtUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class WorldTimeUpdater {
    public static final byte[] HEADER = new byte[]{3,0,0,0};
    public static long lastPlayed;
    public static long currentTime;

    public WorldTimeUpdater()
    {
        // Default Constructor
    }

    public static void updateLastPlayed(File file)
    {
        try
        {
            FileInputStream inputStream = new FileInputStream(file);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            // The 8 skipped bytes are the prefix this method writes back itself: 4 HEADER bytes
            // and a 4-byte length.
            bufferedInputStream.skip(8);
            NBTInputStream reader = NbtUtils.createReaderLE(bufferedInputStream);
            NbtMap root = (NbtMap) reader.readTag();
            reader.close();
            inputStream.close();

            NbtMapBuilder tags = root.toBuilder();
            // Only a top-level key named LastPlayed changes. If that key is absent, the map is
            // written back unchanged and the static fields keep their earlier values.
            for (String tag : root.keySet())
            {
                if (tag.equals("LastPlayed"))
                {
                    lastPlayed = root.getLong(tag);
                    currentTime = (System.currentTimeMillis() / 1000);
                    tags.putLong(tag, (System.currentTimeMillis() / 1000));
                }
            }

            Log.i("TimeUpdater", "TimeWas: "+lastPlayed+" TimeNow: "+currentTime);

            root = tags.build();

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // The payload is encoded into memory first because its length has to be written before
            // it.
            NbtUtils.createWriterLE(outputStream).writeTag(root);
            // Opening the FileOutputStream truncates the file; the old content was already read
            // and the input stream closed above.
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            int len = outputStream.size();
            out.write(HEADER);
            // writeInt writes big-endian, so reversing the bytes first stores the length
            // little-endian. For example, a 300-byte payload gives the bytes 2C 01 00 00.
            out.writeInt(Integer.reverseBytes(len));
            outputStream.writeTo(out);
            out.close();
        }
        catch (IOException exception)
        {
            exception.printStackTrace();
        }
    }
}
