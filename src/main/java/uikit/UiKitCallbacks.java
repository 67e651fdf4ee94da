package uikit;

/**
 * Listener types of the chat's UI parts.
 */
public final class UiKit$Callbacks {
    public interface Listener {
    }
}
