package app.core.client.runtime.Data.Table;

import java.util.Map;
import java.util.TreeMap;

/**
 * A table row: long values under int field keys. A field never put reads as 0.
 */
public final class Row {
    private final TreeMap<Integer, Long> fields = new TreeMap<>();

    public final void put(int field, long value) {
        fields.put(field, value);
    }

    public final long getFieldValue(int field) {
        Long value = fields.get(field);
        return value != null ? value : 0;
    }

    public final Map<Integer, Long> getFields() {
        return fields;
    }
}
