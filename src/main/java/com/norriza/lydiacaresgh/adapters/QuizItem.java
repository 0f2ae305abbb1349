/*
 * Pairs one quiz question with its list of answer options in a serializable holder, kept by @Keep
 * so code shrinking does not strip or rename it. Both fields are public and also reachable through
 * the getters and setters, and the no-argument constructor leaves both null.
 */
package com.norriza.lydiacaresgh.adapters;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class QuizItem implements Serializable {
    public QuizQuestion quizQuestion;
    public ArrayList<QuizOption>quizOption;

    public QuizQuestion getQuizQuestion() {
        return quizQuestion;
    }

    public void setQuizQuestion(QuizQuestion quizQuestion) {
        this.quizQuestion = quizQuestion;
    }

    public QuizItem() {
    }
    public QuizItem(QuizQuestion quizQuestion, ArrayList<QuizOption> quizOption) {
        this.quizQuestion = quizQuestion;
        this.quizOption = quizOption;
    }

    public ArrayList<QuizOption> getQuizOption() {
        return quizOption;
    }

    public void setQuizOption(ArrayList<QuizOption> quizOption) {
        this.quizOption = quizOption;
    }
}
