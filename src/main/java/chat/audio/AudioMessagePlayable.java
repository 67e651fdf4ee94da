package chat.audio;

import audio.playback.PlayableAudio;

import com.qiyukf.unicorn.message.attachment.AudioAttachment;

import im.service.msg.model.IMMessage;

/**
 * An audio message as MessageAudioControl plays it: the downloaded file if there is one, else the
 * attachment's url. Two of them are the same audio when they wrap the same message.
 */
public final class AudioMessagePlayable implements PlayableAudio {

    private final IMMessage message;

    public AudioMessagePlayable(IMMessage message) {
        this.message = message;
    }

    public final IMMessage getMessage() {
        return message;
    }

    @Override
    public String getPath() {
        AudioAttachment attachment = (AudioAttachment) message.getAttachment();
        String path = attachment.getExistingFilePath();
        return path != null ? path : attachment.getUrl();
    }

    @Override
    public long getDuration() {
        return ((AudioAttachment) message.getAttachment()).getDuration();
    }

    @Override
    public boolean isSameAs(PlayableAudio other) {
        return other instanceof AudioMessagePlayable && message.isSameMessage(((AudioMessagePlayable) other).message);
    }
}
