/*
 * Checks two encodings round-trip. First, values written in sequence by a Writer are read back in
 * the same sequence by a Reader over the writer's buffer. Second, a large StringMessage is split
 * into ChunkedParcel pieces, and each piece is passed through an Android Parcel that Robolectric
 * provides and then rebuilt. The Reader's position is shared by every read call, so the reads must
 * follow the write order exactly.
 */
package app.runtime;

import android.os.Parcel;

import app.core.client.runtime.Data.Frame;
import app.core.client.runtime.Data.Table.Row;
import app.core.client.runtime.Data.Wire.Reader;
import app.core.client.runtime.Data.Wire.RowCodec;
import app.core.client.runtime.Data.Wire.Writer;
import com.qiyukf.nimlib.parcel.ChunkedParcel;
import protocol.message.StringMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CodecTest {

    @Test
    public void readerReadsWhatWriterWrote() {
        Writer writer = new Writer();
        writer.writeInt(-7);
        writer.writeLong(1L << 40);
        // 300 is above 255, so this length cannot round-trip if only a single unsigned byte is
        // kept for it.
        writer.writeLength(300);
        writer.writeString("h\u00e9llo");
        // The wide string pairs with the utf-16be read below, and writeString pairs with utf-8.
        writer.writeWideString("\u961f");
        Row row = new Row();
        // The fields are put out of key order, 13 before 7, so the reads below look each one up by
        // key.
        row.put(13, 1);
        row.put(7, 99);
        writer.writeRow(row);
        Frame frame = new Frame((byte) 6, (byte) 15);
        frame.setStatus((short) 200);
        writer.writeFrame(frame);
        Reader reader = new Reader(writer.toByteBuffer());
        assertEquals(-7, reader.readInt());
        assertEquals(1L << 40, reader.readLong());
        assertEquals(300, reader.readLength());
        assertEquals("h\u00e9llo", reader.readString("utf-8"));
        assertEquals("\u961f", reader.readString("utf-16be"));
        Row back = RowCodec.read(reader);
        assertEquals(1, back.getFieldValue(13));
        assertEquals(99, back.getFieldValue(7));
        // Key 0 was never put, yet it decodes as 0 rather than failing.
        assertEquals(0, back.getFieldValue(0));
        // The empty Frame fills itself from the reader's current position, which sits just past
        // the row. The command read back is 15, the second byte passed when the frame was built.
        Frame header = new Frame();
        header.read(reader);
        assertEquals(15, header.getCommand());
        assertEquals(frame.getSerial(), header.getSerial());
        assertEquals(200, header.getStatus());
        // Nothing may remain in the buffer, which proves each written value was consumed exactly
        // once.
        assertFalse(reader.getBuffer().hasRemaining());
    }

    @Test
    public void parcelSplitsInto128KChunksAndComesBackWhole() {
        // 300000 UTF-8 bytes exceed two 131072-byte chunks (262144) but fit in three (393216),
        // matching the expected count of 3.
        char[] text = new char[300000];
        Arrays.fill(text, 'x');
        StringMessage message = new StringMessage(new String(text), "s1");
        List<ChunkedParcel> chunks = new ChunkedParcel(message).split();
        assertEquals(3, chunks.size());
        ChunkedParcel whole = null;
        // Each chunk goes through its own Parcel, rewound to 0 before reading. CREATOR answers
        // null until the last chunk, which leaves whole holding the rebuilt message.
        for (int i = 0; i < chunks.size(); i++) {
            Parcel parcel = Parcel.obtain();
            chunks.get(i).writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            whole = ChunkedParcel.CREATOR.createFromParcel(parcel);
            if (i < chunks.size() - 1) {
                assertNull(whole);
            }
        }
        // The rebuilt frame keeps the original serial, and its payload decodes to the full text.
        assertEquals(message.getFrame().getSerial(), whole.toFrame().getSerial());
        assertEquals(new String(text), new Reader(whole.getPayload()).readString("utf-8"));
    }
}
