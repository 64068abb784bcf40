/*
 * Lets a component ask its host to display a given fragment.
 */
package com.ralnovan.ecuador.usuario.listener;

import androidx.fragment.app.Fragment;

public interface MainAddFragmentListener {
        void addFragment(Fragment fragmentToAdd, boolean addToBackstack, boolean animate);
}
