package app.settings;

import android.content.DialogInterface;

/** Plain dialog buttons: 2 "Нет" of the statistics delete question, 4 "Готово" and 5 "Отмена" of the PiP chooser. */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 4) {
            dialog.dismiss();
        } else {
            dialog.cancel();
        }
    }
}
