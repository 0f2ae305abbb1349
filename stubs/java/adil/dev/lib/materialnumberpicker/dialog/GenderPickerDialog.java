// Stand-in for the material number picker library, which no registry here serves: a dialog that
// lets the user pick a gender and calls back with it.
package adil.dev.lib.materialnumberpicker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class GenderPickerDialog extends AlertDialog {

    public interface OnSelectingGender {
        void onSelectingGender(String gender);
    }

    private static final String[] GENDERS = {"Female", "Male"};

    private OnSelectingGender listener;

    public GenderPickerDialog(Context context) {
        super(context);
        setTitle("Gender");
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, GENDERS));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onSelectingGender(GENDERS[position]);
            }
            dismiss();
        });
        setView(list);
    }

    public void setOnSelectingGender(OnSelectingGender listener) {
        this.listener = listener;
    }
}
