package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import welsafen.VXR.R;

/** User profile: the registration e-mail (pref R.string.setting37). */
public final class ProfileFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_profile, container, false);
        TextView email = root.findViewById(R.id.text_profile_email);
        email.setText(WeatherUtils.getStringPref(getString(R.string.setting37), ""));
        return root;
    }
}
