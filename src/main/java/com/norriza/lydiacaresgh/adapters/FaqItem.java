/*
 * Serializable question and answer pair; FaqAdapter renders the answer as HTML, and the empty
 * constructor leaves both fields null.
 */
package com.norriza.lydiacaresgh.adapters;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class FaqItem implements Serializable {
    public String question;
    public String answer;

    public FaqItem(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public FaqItem() {
    }
}
