// Stand-in for CountryCodePicker (com.hbb20:ccp): a view that shows the chosen country's dialling
// code and, when tapped, lets the user pick another country from a list. Only the members the app
// calls; the dialling codes of the countries it offers are in CODES below.
package com.hbb20;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryCodePicker extends TextView {

    /** Told after the user picks a country. */
    public interface OnCountryChangeListener {
        void onCountrySelected();
    }

    /** ISO 3166 code and dialling code of each country offered. */
    private static final String[][] CODES = {
            {"AR", "54"}, {"AT", "43"}, {"AU", "61"}, {"BE", "32"}, {"BR", "55"}, {"CA", "1"},
            {"CH", "41"}, {"CL", "56"}, {"CN", "86"}, {"CO", "57"}, {"CZ", "420"}, {"DE", "49"},
            {"DK", "45"}, {"EG", "20"}, {"ES", "34"}, {"FI", "358"}, {"FJ", "679"}, {"FR", "33"},
            {"GB", "44"}, {"GR", "30"}, {"HK", "852"}, {"HU", "36"}, {"ID", "62"}, {"IE", "353"},
            {"IL", "972"}, {"IN", "91"}, {"IT", "39"}, {"JP", "81"}, {"KE", "254"}, {"KR", "82"},
            {"MX", "52"}, {"MY", "60"}, {"NG", "234"}, {"NL", "31"}, {"NO", "47"}, {"NZ", "64"},
            {"PE", "51"}, {"PH", "63"}, {"PK", "92"}, {"PL", "48"}, {"PT", "351"}, {"RO", "40"},
            {"SA", "966"}, {"SE", "46"}, {"SG", "65"}, {"TH", "66"}, {"TR", "90"}, {"TW", "886"},
            {"AE", "971"}, {"UA", "380"}, {"US", "1"}, {"VN", "84"}, {"ZA", "27"}
    };

    private String nameCode = "AU";
    private String phoneCode = "61";
    private OnCountryChangeListener listener;

    public CountryCodePicker(Context context) {
        super(context);
        init();
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountryCodePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setOnClickListener(v -> showPicker());
        showSelected();
    }

    /** Selects the country of the ISO code (any case); an unknown or null code changes nothing. */
    public void setCountryForNameCode(String countryNameCode) {
        if (countryNameCode == null) {
            return;
        }
        // Only the 53 countries of CODES are matched here, while the library knows every country,
        // so a code that the library would select is ignored here.
        for (String[] code : CODES) {
            if (code[0].equalsIgnoreCase(countryNameCode)) {
                nameCode = code[0];
                phoneCode = code[1];
                // The listener is not told of this change, only of a pick in the dialog, while the
                // library tells it whenever the selection changes, this call included.
                showSelected();
                return;
            }
        }
    }

    /** The dialling code without "+", e.g. "61". */
    public String getSelectedCountryCode() {
        return phoneCode;
    }

    /** The dialling code with "+", e.g. "+61". */
    public String getSelectedCountryCodeWithPlus() {
        return "+" + phoneCode;
    }

    /** The ISO code, e.g. "AU". */
    public String getSelectedCountryNameCode() {
        return nameCode;
    }

    public String getSelectedCountryName() {
        return new Locale("", nameCode).getDisplayCountry();
    }

    public void setOnCountryChangeListener(OnCountryChangeListener onCountryChangeListener) {
        this.listener = onCountryChangeListener;
    }

    private void showSelected() {
        setText(nameCode + " +" + phoneCode);
    }

    private void showPicker() {
        final List<String[]> countries = new ArrayList<>();
        for (String[] code : CODES) {
            countries.add(code);
        }
        countries.sort((a, b) -> new Locale("", a[0]).getDisplayCountry()
                .compareTo(new Locale("", b[0]).getDisplayCountry()));
        CharSequence[] labels = new CharSequence[countries.size()];
        for (int i = 0; i < countries.size(); i++) {
            String[] c = countries.get(i);
            labels[i] = new Locale("", c[0]).getDisplayCountry() + " (+" + c[1] + ")";
        }
        new AlertDialog.Builder(getContext())
                .setItems(labels, (dialog, which) -> {
                    String[] chosen = countries.get(which);
                    nameCode = chosen[0];
                    phoneCode = chosen[1];
                    showSelected();
                    if (listener != null) {
                        listener.onCountrySelected();
                    }
                })
                .show();
    }
}
