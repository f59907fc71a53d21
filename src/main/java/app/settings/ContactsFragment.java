package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import welsafen.VXR.R;

/** Journal viewer: the journals of today and the two days before (DelayedTask 13). */
public final class ContactsFragment extends Fragment {
    public static final int FLAGS = 0;
    public FragmentActivity activity;
    public TextView journalView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_contacts, container, false);
        journalView = root.findViewById(R.id.text_journal);
        new Thread(new DelayedTask(13, this)).start();
        return root;
    }
}
