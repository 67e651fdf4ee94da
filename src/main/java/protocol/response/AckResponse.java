/*
 * Response for opcode 0x06, code 3; decode reads nothing and returns null.
 */
package protocol.response;

import app.core.client.runtime.Data.Wire.Reader;

@ResponseMeta(opcode = 0x06, codes = "3")
public class AckResponse extends Response {

	@Override
	public Reader decode(Reader reader) {
		return null;
	}

}
