package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import welsafen.VXR.R;

/** Notes: one stored text, edited in a dialog; "Отмена" goes to CancelClickListener 0. */
public final class NotesFragment extends Fragment {
    public static final String NOTES_KEY = "Заметки";
    public TextView notesView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_notes, container, false);
        notesView = root.findViewById(R.id.text_notes);
        notesView.setText(WeatherUtils.getStringPref(NOTES_KEY, ""));
        root.findViewById(R.id.button_notes_edit).setOnClickListener(v -> showEditDialog());
        return root;
    }

    public final void showEditDialog() {
        EditText edit = new EditText(requireContext());
        edit.setText(WeatherUtils.getStringPref(NOTES_KEY, ""));
        new AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                .setTitle("Заметки")
                .setView(edit)
                .setPositiveButton("Сохранить", (dialog, which) -> {
                    WeatherUtils.putStringPref(NOTES_KEY, edit.getText().toString());
                    notesView.setText(edit.getText());
                })
                .setNegativeButton("Отмена", new CancelClickListener(0, this))
                .show();
    }
}
