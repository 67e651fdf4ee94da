/*
 * The message is stored in the fragment's arguments and read back when the view is made. An audio
 * attachment's transcript is shown if there is one, otherwise the attachment's own description.
 */
package chat.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import im.service.msg.model.IMMessage;
import uikit.common.fragment.BaseFragment;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.message.attachment.AudioAttachment;

/**
 * Shows an audio message as text (its transcript, or its description when it has none); a tap
 * closes it.
 */
public class TranslateFragment extends BaseFragment {

    /**
     * The arguments survive the fragment being re-created, so the message is not lost then.
     */
    public static Fragment newInstance(IMMessage message) {
        TranslateFragment fragment = new TranslateFragment();
        Bundle args = new Bundle();
        args.putSerializable("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ysf_fragment_translate, container, false);
        IMMessage message = (IMMessage) getArguments().getSerializable("message");
        // A non-audio attachment gives null here and falls through to describe(), as does audio
        // without a transcript.
        String text = message.getAttachment() instanceof AudioAttachment ? ((AudioAttachment) message.getAttachment()).getTranscript() : null;
        ((TextView) view.findViewById(R.id.ysf_translate_text)).setText(text != null ? text : message.getAttachment().describe(getContext()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing relies on the fragment having been added to the back stack.
                getFragmentManager().popBackStack();
            }
        });
        return view;
    }
}
