/*
 * Response for opcode 0x06, code 15; decode reads nothing from the payload.
 */
package protocol.response;

import app.core.client.runtime.Data.Wire.Reader;

@ResponseMeta(opcode = 0x06, codes = "15")
public class EmptyResponse extends Response {
	
	@Override
	public Reader decode(Reader reader) {
		return null;
	}

}
