package protocol.response;

import app.core.client.runtime.Data.Frame;
import app.core.client.runtime.Data.Wire.Reader;

public abstract class Response {
	protected Frame session;

	public abstract Reader decode(Reader reader);
	
	public final Frame getSession() {
		return this.session;
	}

	public final void setSession(Frame session) {
		this.session = session;
	}
	
	/**
	 * With no session frame, the error code and type read as 0 and the status reads as 500.
	 */
	public final short getErrorCode() {
		return this.session != null ? this.session.getErrorCode() : 0;
	}
	
	/**
	 * Only status 200 counts as success, and a missing session is never ok.
	 */
	public final boolean isOk() {
		return this.session != null && this.session.getStatus() == 200;
	}

	public final byte getType() {
		return this.session != null ? this.session.getType() : 0;
	}
	
	public final short getStatus() {
		return this.session != null ? this.session.getStatus() : 500;
	}
	
	public final static class ResponseFactory {
		public Reader payload;
		public Frame session;
		
		/**
		 * Returns null for a null request. Otherwise the status is set on a copy of the request
		 * frame.
		 */
		public static ResponseFactory create(Frame request, short status) {
			if (request != null) {
				ResponseFactory factory = new ResponseFactory();
				factory.session = request.copy();
				factory.session.setStatus(status);
				
				return factory;
			}
			return null;
		}
	}
}
