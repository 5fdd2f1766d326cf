/*
 * Reads the "data" array of dealers, each holding a dealer id and a name under the keys dealerid
 * and dealername. The list getter returns the stored list directly.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DealershipResponse extends BaseModel {
    @SerializedName("data")
    private ArrayList<Dealership> dealerships;

    public ArrayList<Dealership> getDealerships() {
        return dealerships;
    }

    @Override
    public String toString() {
        // Outer and inner toString both start with DealershipModel, so a single log line shows
        // that label nested inside itself.
        final StringBuffer sb = new StringBuffer("DealershipModel{");
        sb.append("dealerships=").append(dealerships);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Inner, non-static class whose fields follow the Gson keys. The dealerName field sits below
     * its getter, which has no effect on the mapping.
     */
    public class Dealership implements Serializable {
        @SerializedName("dealerid")
        private String dealerId;

        public String getDealerId() {
            return dealerId;
        }

        public String getDealerName() {
            return dealerName;
        }

        @SerializedName("dealername")
        private String dealerName;

        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("DealershipModel{");
            sb.append("dealerId='").append(dealerId).append('\'');
            sb.append(", dealerName='").append(dealerName).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
