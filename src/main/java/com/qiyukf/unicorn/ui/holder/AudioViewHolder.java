/*
 * Shows an audio message as a duration label inside a tappable bubble. The tap handler, set once
 * in inflateContentView, wraps whatever message is currently bound, so a recycled holder plays its
 * new message.
 */
package com.qiyukf.unicorn.ui.holder;

import android.view.View;
import android.widget.TextView;

import chat.audio.AudioMessagePlayable;
import chat.audio.MessageAudioControl;

import com.qiyukf.nim.uikit.session.viewholder.BaseMessageViewHolder;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.message.attachment.AudioAttachment;

/**
 * An audio message: its length in seconds; a tap plays it, a tap while it plays stops it.
 */
public class AudioViewHolder extends BaseMessageViewHolder {
    private TextView durationView;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_audio;
    }

    @Override
    protected void inflateContentView() {
        durationView = (TextView) findView(R.id.ysf_message_item_audio_duration);
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageAudioControl.getInstance().startPlayAudio(new AudioMessagePlayable(imMessage));
            }
        });
    }

    @Override
    protected void bindContentView() {
        // Rounds the millisecond duration up to whole seconds: 1 ms and 1000 ms both show 1", 1001
        // ms shows 2", and 0 shows 0".
        long seconds = (((AudioAttachment) imMessage.getAttachment()).getDuration() + 999) / 1000;
        durationView.setText(seconds + "\"");
    }
}
