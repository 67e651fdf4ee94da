/*
 * Task handler that holds a ContentMessage's Row and, on execute, calls put(13, 1) on that row
 * before running the base task.
 */
package protocol.message.content;

import protocol.response.Response;
import app.core.client.protocol.task.TaskContext;
import app.core.client.protocol.task.TaskHandler;
import app.core.client.runtime.Data.Table.Row;

public final class ContentSyncTask extends TaskHandler {
	private Row content;
	
	public ContentSyncTask(ContentMessage message, TaskContext context) {
		super(message, context);
		// Content set on the message after this point is not picked up.
		this.content = message.getContent();
	}
	
	@Override
	public final void onResponse(Response response) {
		
	}
	
	@Override
	public final boolean execute() {
		content.put(13, 1);
		
		return super.execute();
	}

}
