/*
 * One answer choice: ids, label text, score and a package-private checked flag.
 */
package com.norriza.lydiacaresgh.adapters;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class QuizOption implements Serializable {
    public int id;
    public int test_id;
    public String name;
    public Points scores;
    boolean isCheck;

}
