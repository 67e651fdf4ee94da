/*
 * Groups the chat fragment, its activity, account, channel kind and input callback for helpers.
 * The activity is read once in the constructor, so the fragment must already be attached.
 */
package chat.session;

import android.app.Activity;
import android.support.v4.app.Fragment;

import im.service.msg.constant.ChannelKind;

public final class SessionContext {
    public final InputCallback callback;
    public final Activity activity;
    public final Fragment fragment;
    /**
     * The only mutable field; ChatFragment.setAccount updates it together with the fragment's own
     * account.
     */
    public String account;
    public final ChannelKind sessionType;

    public SessionContext(Fragment fragment, String account, ChannelKind kind, InputCallback callback) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.account = account;
        this.sessionType = kind;
        this.callback = callback;
    }
}
