/*
 * Response for opcode 6, code 5, whose payload is decoded as one UTF-8 string and returned by
 * getText.
 */
package protocol.response;

import app.core.client.runtime.Data.Wire.Reader;

@ResponseMeta(opcode = 6, codes = "5")
public class StringResponse extends Response {
	String text;
	
	@Override
	public Reader decode(Reader reader) {
		this.text = reader.readString("utf-8");
		return null;
	}
	
	public final String getText() {
		return text;
	}
}
