package uikit.common.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the chat's fragments.
 */
public class BaseFragment extends Fragment {
}
