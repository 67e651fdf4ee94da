package app.core.client.runtime.Data.Wire;

import app.core.client.runtime.Data.Table.Row;

import java.util.Map;

/**
 * A row on the wire: its field count, then each key (as a length) and value (as a long).
 */
public final class RowCodec {

    public static Row read(Reader reader) {
        Row row = new Row();
        int count = reader.readLength();
        for (int i = 0; i < count; i++) {
            int key = reader.readLength();
            row.put(key, reader.readLong());
        }
        return row;
    }

    static void write(Writer writer, Row row) {
        writer.writeLength(row.getFields().size());
        for (Map.Entry<Integer, Long> field : row.getFields().entrySet()) {
            writer.writeLength(field.getKey());
            writer.writeLong(field.getValue());
        }
    }
}
