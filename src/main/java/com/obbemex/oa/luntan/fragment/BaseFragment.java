/*
 * Empty Fragment subclass from the support library, adding no members.
 */
package com.obbemex.oa.luntan.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
