package im.service.msg;

import java.util.List;

import im.service.Observer;
import im.service.msg.model.CommandNotification;
import im.service.msg.model.IMMessage;

/**
 * Registers (true) or removes (false) observers; every event reaches them on the main thread.
 */
public interface MsgServiceObserver {
    void observeCommands(Observer<CommandNotification> observer, boolean register);

    void observeMessageUpdates(Observer<IMMessage> observer, boolean register);

    void observeIncomingMessages(Observer<List<IMMessage>> observer, boolean register);
}
