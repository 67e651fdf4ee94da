package base.sdk.core.storage.files;

/**
 * The kinds of files the chat keeps; each has its own folder.
 */
public enum StorageType {
    TYPE_FILE,
    TYPE_IMAGE,
    TYPE_AUDIO,
    TYPE_THUMB_IMAGE,
    TYPE_TEMP
}
