/*
 * Carries a frame header and a byte payload across an Android Parcel, cutting payloads over 128 KB
 * into a sequence of parcels that share one stream id. A sender builds one from a Message or a
 * ResponseFactory, calls split(), and writes each returned parcel; ParcelCodec.write puts at most
 * one 128 KB slice of the payload in each. On the receiving side CREATOR calls ParcelCodec.read,
 * which caches the head parcel of a stream and appends later slices to it until the declared size
 * is filled, then returns the joined parcel flipped for reading.
 */
package com.qiyukf.nimlib.parcel;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import app.core.client.runtime.Data.Frame;
import app.core.client.runtime.Data.Wire.Reader;
import app.core.client.runtime.Data.Wire.Writer;
import protocol.message.Message;
import protocol.response.Response;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 可分片传输的 Parcel：负载超过 128K 时拆成多个分片，接收端按 streamId 重新拼接
 */
public final class ChunkedParcel implements Parcelable {

    /**
     * Shared by every slice of one payload; read uses it to find the cached head for a
     * continuation slice.
     */
    public int streamId;
    /**
     * Total payload bytes, set by split() on the head only; continuation slices keep 0, which is
     * how read tells them apart from a head.
     */
    private int size;
    private ByteBuffer header;
    private ByteBuffer payload;

    private ChunkedParcel() {
    }

    /**
     * Each new parcel takes a fresh stream id; an absent payload becomes an empty buffer, so split
     * and write can rely on a non-null payload.
     */
    public ChunkedParcel(Message message) {
        streamId = SerialGenerator.nextId();

        Writer dataStream = new Writer();
        message.getFrame().marshal(dataStream);
        header = dataStream.toByteBuffer();

        Writer payloadStream = message.toPayload();
        payload = (payloadStream != null) ? payloadStream.toByteBuffer() : ByteBuffer.allocate(0);
    }

    public ChunkedParcel(Response.ResponseFactory factory) {
        streamId = SerialGenerator.nextId();

        Writer dataStream = new Writer();
        factory.frame.marshal(dataStream);
        header = dataStream.toByteBuffer();

        Reader payloadSource = factory.payload;
        payload = (payloadSource != null) ? payloadSource.getBuffer() : ByteBuffer.allocate(0);
    }

    /**
     * Must run before writing: it records the total size on this head. Without it the size written
     * is 0, and read treats a non-empty payload as a continuation slice.
     */
    public List<ChunkedParcel> split() {
        return ParcelCodec.split(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds the frame from the header bytes; continuation slices carry no header and return
     * null.
     */
    public Frame toFrame() {
        if (header != null) {
            Frame source = new Frame();
            source.read(new Reader(header));
            return source;
        }
        return null;
    }

    public ByteBuffer getPayload() {
        return payload;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelCodec.write(dest, this);
    }

    public static final Creator<ChunkedParcel> CREATOR = new Creator<ChunkedParcel>() {
        @Override
        public ChunkedParcel createFromParcel(Parcel source) {
            // read returns null while a stream still lacks slices; once complete, flip turns the
            // filled buffer, whose position is at its end, into one readable from 0 to the payload
            // size.
            ChunkedParcel parcel = ParcelCodec.read(source);
            if (parcel != null) {
                ((Buffer) parcel.payload).flip();
            }
            return parcel;
        }

        @Override
        public ChunkedParcel[] newArray(int size) {
            return new ChunkedParcel[size];
        }
    };

    private static final class ParcelCodec {

        /**
         * Slice size: 128 * 1024 = 131072 bytes.
         */
        private static final int PAYLOAD_CHUNK_SIZE = 128 * 1024;

        /**
         * Heads still waiting for slices, keyed by stream id; an entry is removed only when its
         * stream completes.
         */
        private static SparseArray<ChunkedParcel> cache = new SparseArray<ChunkedParcel>();

        /**
         * Reads fields in the order write puts them: stream id, header length and bytes, total
         * size, slice length and bytes.
         */
        static ChunkedParcel read(Parcel source) {
            ChunkedParcel parcel = new ChunkedParcel();
            parcel.streamId = source.readInt();

            int headerLength = source.readInt();
            if (headerLength > 0) {
                parcel.header = ByteBuffer.wrap(source.createByteArray());
            }

            parcel.size = source.readInt();

            int payloadLength = source.readInt();
            if (payloadLength > 0) {
                byte[] payloadBytes = source.createByteArray();
                // Head slice: if it holds the whole payload, its wrapped buffer gets position at
                // the end so it counts as complete; otherwise a buffer of the full size is
                // allocated and this first slice copied in, leaving position at the bytes received
                // so far.
                if (parcel.size > 0) {
                    if (parcel.size == payloadLength) {
                        parcel.payload = ByteBuffer.wrap(payloadBytes);
                        ((Buffer) parcel.payload).position(payloadLength);
                    } else {
                        parcel.payload = ByteBuffer.allocate(parcel.size);
                        parcel.payload.put(payloadBytes);
                    }
                } else {
                    // Continuation slice: wrapped from position 0 so all its bytes can be appended
                    // to the head.
                    parcel.payload = ByteBuffer.wrap(payloadBytes, 0, payloadLength);
                }
            } else {
                parcel.payload = ByteBuffer.allocate(0); // empty
            }

            // Empty payloads and single-slice heads return at once and never touch the cache.
            if (isComplete(parcel)) {
                return parcel;
            }

            // Example: a 300000-byte payload arrives as a head with 131072 bytes (cached), then
            // slices of 131072 and 37856 bytes; after the last put the head's position is 300000,
            // so it is removed from the cache and returned.
            if (parcel.size > 0) {
                cache.put(parcel.streamId, parcel);
            } else {
                // A continuation whose head is not cached is dropped, and null is returned.
                ChunkedParcel head = cache.get(parcel.streamId);
                if (head != null) {
                    head.payload.put(parcel.payload);
                    if (isComplete(head)) {
                        cache.remove(head.streamId);
                        return head;
                    }
                }
            }
            return null;
        }

        static List<ChunkedParcel> split(ChunkedParcel parcel) {
            // The head keeps the original buffer and position, so it writes the first slice.
            parcel.size = parcel.payload.remaining(); // 设置上总大小
            // Ceiling division: 300000 bytes gives (299999 / 131072) + 1 = 3 parcels; an empty
            // payload gives (-1 / 131072) + 1 = 1, because integer division truncates toward zero.
            int chunkCount = ((parcel.size - 1) / PAYLOAD_CHUNK_SIZE) + 1;
            List<ChunkedParcel> parcels = new ArrayList<ChunkedParcel>(chunkCount); // 如果没有payload，大小就是1
            parcels.add(parcel);
            for (int i = 1; i < chunkCount; i++) {
                ChunkedParcel chunk = new ChunkedParcel();
                chunk.streamId = parcel.streamId;
                // Each slice is a view over the same bytes, moved on by i slices; its limit stays
                // at the payload end, and write caps the length at one slice.
                chunk.payload = parcel.payload.duplicate();
                ((Buffer) chunk.payload).position(parcel.payload.position() + i * PAYLOAD_CHUNK_SIZE);
                parcels.add(chunk);
            }
            return parcels;
        }

        static void write(Parcel dest, ChunkedParcel parcel) {
            dest.writeInt(parcel.streamId);
            // Header bytes are written only when non-empty, from backing-array index 0 up to
            // limit; a zero length makes read leave header null.
            if (parcel.header != null && parcel.header.remaining() > 0) {
                dest.writeInt(parcel.header.limit());
                dest.writeByteArray(parcel.header.array(), 0, parcel.header.limit());
            } else {
                dest.writeInt(0);
            }

            // The head's total, or 0 for continuation slices.
            dest.writeInt(parcel.size);

            if (parcel.payload.remaining() > 0) {
                // Writes at most one slice, starting at the buffer position, and leaves the
                // position unchanged.
                int writeSize = Math.min(parcel.payload.remaining(), PAYLOAD_CHUNK_SIZE);
                dest.writeInt(writeSize);
                // On older API levels the slice is first copied into its own array and written
                // whole.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    dest.writeByteArray(parcel.payload.array(), parcel.payload.position(), writeSize);
                } else {
                    byte[] bytes = new byte[writeSize];
                    System.arraycopy(parcel.payload.array(), parcel.payload.position(), bytes, 0, writeSize);
                    dest.writeByteArray(bytes);
                }
            } else {
                dest.writeInt(0);
            }
        }

        private static boolean isComplete(ChunkedParcel parcel) {
            // Complete when the payload buffer has no capacity, or when a head's position has
            // reached its declared size.
            return (parcel.payload.capacity() == 0) || (parcel.size > 0 && parcel.payload.position() == parcel.size);
        }
    }

    private static final class SerialGenerator {

        private static AtomicInteger counter = new AtomicInteger(0);

        /**
         * Ids start at 1 and rise by one per call; the atomic counter keeps concurrent callers
         * from receiving the same id.
         */
        public static int nextId() {
            return counter.incrementAndGet();
        }
    }
}
