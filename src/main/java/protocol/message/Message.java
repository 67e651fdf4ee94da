/*
 * Base for outgoing messages: subclasses give the flags, the opcode and a payload Writer, and any
 * attachment object can travel with a message. FrameBuffer pairs a Frame with a ByteBuffer.
 */
package protocol.message;

import app.core.client.runtime.Data.Frame;
import app.core.client.runtime.Data.Wire.Writer;

import java.nio.ByteBuffer;

public abstract class Message {
	private Frame frame;
	private Object attachment;
	
	public abstract byte getFlags();
	
	public abstract byte getOpcode();
	
	public abstract Writer toPayload();
	
	public final Frame getFrame() {
		// Built on the first call and cached, so every later call returns the same Frame.
		if (frame == null) {
			frame = new Frame(getOpcode(), getFlags());
		}
		
		return frame;
	}
	
	public final void setAttachment(Object attachment) {
		this.attachment = attachment;
	}
	
	public final Object getAttachment() {
		return attachment;
	}
	
	public static final class FrameBuffer {
		public Frame frame;
		public ByteBuffer buffer;
		
		public FrameBuffer(Frame frame, ByteBuffer buffer) {
			this.frame = frame;
			this.buffer = buffer;
		}
	}
}
