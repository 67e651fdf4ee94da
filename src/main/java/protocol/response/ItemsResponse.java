/*
 * Decodes opcode 6, code 1 payloads: an int count, then that many rows, kept in arrival order.
 */
package protocol.response;

import app.core.client.runtime.Data.Table.Row;
import app.core.client.runtime.Data.Wire.Reader;
import app.core.client.runtime.Data.Wire.RowCodec;

import java.util.ArrayList;
import java.util.List;

@ResponseMeta(opcode = 6, codes = "1")
public class ItemsResponse extends Response {
	private List<Row> items;
	
	@Override
	public Reader decode(Reader reader) {
		// A new list is made on each decode; a count of 0 or less leaves it empty.
		this.items = new ArrayList<Row>();
		int length = reader.readInt();
		for (int index = 0; index < length; index++) {
			Row item = RowCodec.read(reader);
			items.add(item);
		}
		return null;
	}
	
	public final List<Row> getItems() {
		return items;
	}
}
