package com.galveren.superbetter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An earned medal. The medal file name is a 1-based index into the medal resource arrays.
 */
public class Achievement implements Serializable {

    @SerializedName("medal_filename") public String medalFilename;
    public String award;
}
