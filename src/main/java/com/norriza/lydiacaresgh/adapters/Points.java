/*
 * Serializable record holding a uid and one int field per contraceptive method. @Keep stops code
 * shrinking from removing or renaming its fields.
 */
package com.norriza.lydiacaresgh.adapters;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Points implements Serializable {
    public int uid;
    public int contraceptive_pill;
    public int female_condom;
    public int male_condom;
    public int emergency_contraceptive;
    public int injectable;
    public int withdrawal;
    public int fertility_awareness;
    public int sterilization;
    public int implant;
}
