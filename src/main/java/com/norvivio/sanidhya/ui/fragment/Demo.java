/*
 * Declares an empty fragment subclass with no layout or behaviour.
 */
package com.norvivio.sanidhya.ui.fragment;

import androidx.fragment.app.Fragment;

public class Demo extends Fragment {
}
