package app.settings;

import androidx.fragment.app.Fragment;

/** Host activity that swaps the settings fragments (Menu_act). */
public interface FragmentInteractionListener {
    void replaceFragment(Fragment fragment);
}
