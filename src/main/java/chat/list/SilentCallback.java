package chat.list;

import uikit.UiKit$Callbacks;

/**
 * Adds no behaviour of its own, and its constructor stores nothing.
 */
final class SilentCallback implements UiKit$Callbacks.Listener {

    SilentCallback(MessageListHelper messageListHelper) {
    }
}
