package com.base.utility;

import android.support.v4.app.Fragment;

/**
 * The support Fragment that the content fragments extend.
 */
public abstract class BaseFragment extends Fragment {
}
