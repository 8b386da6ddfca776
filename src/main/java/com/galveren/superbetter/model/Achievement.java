package com.galveren.superbetter.model;

import com.google.gson.annotations.SerializedName;

/**
 * An earned medal. The medal file name is a 1-based index into the medal resource arrays.
 */
public class Achievement {

    @SerializedName("medal_filename") public String medalFilename;
    public String award;
}
