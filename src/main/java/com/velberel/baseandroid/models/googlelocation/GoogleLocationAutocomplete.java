package com.velberel.baseandroid.models.googlelocation;

import java.util.List;

/**
 * A place autocomplete reply: the suggestions for the typed text.
 */
public class GoogleLocationAutocomplete {
    private List<Prediction> predictions;

    public List<Prediction> getPredictions() {
        return predictions;
    }
}
