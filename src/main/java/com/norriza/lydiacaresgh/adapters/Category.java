/*
 * Plain serializable category record; @Keep keeps its public field names as declared when the code
 * is shrunk.
 */
package com.norriza.lydiacaresgh.adapters;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Category implements Serializable {
    public int id;
    public String status;
    public String name;
    public String created_at;
    public String updated_at;
    public String type;
}
