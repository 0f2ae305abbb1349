/*
 * Serializable record of one quiz question: its id, title and question text.
 */
package com.norriza.lydiacaresgh.adapters;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class QuizQuestion implements Serializable {
         public int  id;
         public String title;
         public String question;
}
