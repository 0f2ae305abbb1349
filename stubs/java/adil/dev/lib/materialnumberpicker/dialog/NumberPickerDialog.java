// Stand-in for the material number picker library, which no registry here serves: a dialog that
// lets the user pick a whole number in [min, max] and calls back with it.
package adil.dev.lib.materialnumberpicker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.NumberPicker;

public class NumberPickerDialog extends AlertDialog {

    public interface NumberPickerCallBack {
        void onSelectingValue(int value);
    }

    public NumberPickerDialog(Context context, int min, int max, NumberPickerCallBack callBack) {
        super(context);
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        setView(picker);
        setButton(BUTTON_POSITIVE, "OK", (dialog, which) -> callBack.onSelectingValue(picker.getValue()));
        setButton(BUTTON_NEGATIVE, "Cancel", (dialog, which) -> dismiss());
    }
}
