package protocol.response;

import app.core.client.runtime.Data.Frame;
import app.core.client.runtime.Data.Wire.Reader;

public abstract class Response {
	protected Frame frame;

	public abstract Reader decode(Reader reader);
	
	public final Frame getFrame() {
		return this.frame;
	}

	public final void setFrame(Frame frame) {
		this.frame = frame;
	}
	
	/**
	 * With no frame, the error code and type read as 0 and the status reads as 500.
	 */
	public final short getErrorCode() {
		return this.frame != null ? this.frame.getErrorCode() : 0;
	}
	
	/**
	 * Only status 200 counts as success, and a missing frame is never ok.
	 */
	public final boolean isOk() {
		return this.frame != null && this.frame.getStatus() == 200;
	}

	public final byte getType() {
		return this.frame != null ? this.frame.getType() : 0;
	}
	
	public final short getStatus() {
		return this.frame != null ? this.frame.getStatus() : 500;
	}
	
	public final static class ResponseFactory {
		public Reader payload;
		public Frame frame;
		
		/**
		 * Returns null for a null request. Otherwise the status is set on a copy of the request
		 * frame.
		 */
		public static ResponseFactory create(Frame request, short status) {
			if (request != null) {
				ResponseFactory factory = new ResponseFactory();
				factory.frame = request.copy();
				factory.frame.setStatus(status);
				
				return factory;
			}
			return null;
		}
	}
}
