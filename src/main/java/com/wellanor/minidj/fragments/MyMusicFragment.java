/*
 * A fragment with no members, so all its behaviour is inherited.
 */
package com.wellanor.minidj.fragments;

import androidx.fragment.app.Fragment;

public class MyMusicFragment extends Fragment {
}
