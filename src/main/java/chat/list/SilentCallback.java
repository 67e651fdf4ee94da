/*
 * UiKitCallbacks listener whose constructor ignores its MessageListHelper argument.
 */
package chat.list;

import uikit.UiKitCallbacks;

final class SilentCallback implements UiKitCallbacks.Listener {

    SilentCallback(MessageListHelper messageListHelper) {
    }
}
