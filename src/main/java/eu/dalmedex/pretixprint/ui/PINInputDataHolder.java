package eu.dalmedex.pretixprint.ui;

import androidx.databinding.ObservableField;

/**
 * Holds the PIN typed so far; the PIN dialog shows its text.
 */
public class PINInputDataHolder {
    private final ObservableField<String> text = new ObservableField<>("");

    public ObservableField<String> getText() {
        return text;
    }
}
