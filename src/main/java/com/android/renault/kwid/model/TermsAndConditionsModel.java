/*
 * Holds the terms text found under "data" in a reply; toString prints it under the label
 * termsNConditions.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

public class TermsAndConditionsModel extends BaseModel {

    @SerializedName("data")
    private String terms;

    public String getTerms() {
        return terms;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("TermsAndConditionsModel{");
        sb.append("termsNConditions='").append(terms).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
