/*
 * Carries home-screen settings parsed from JSON. These include visibility flags for test-drive and
 * cash options, lifestyle and accessories toggles, a booking amount, six label/value text pairs,
 * mood images, share text, a contest flag and image, marvel-edition booking state, and price image
 * URLs. Most flags are strings, so callers compare text; only the two marvel-edition flags are
 * real booleans. Four fields start with a fallback value. The nested MoodImage type holds one
 * image URL and its tag.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeApiModel extends BaseModel {
    /**
     * The key bookvirtualTestDriveVisibility has mixed case, and Gson matches keys
     * case-sensitively, so the JSON must spell it exactly this way.
     */
    @SerializedName("bookvirtualTestDriveVisibility")
    private String virtualTestDriveVisibility;

    @SerializedName("bookTestDriveVisibility")
    private String bookTestDriveVisibility;

    /**
     * Gson builds this class through its no-argument constructor, so this "0" stays when the key
     * is absent. A JSON null under the key replaces it with null.
     */
    @SerializedName("showlifestyle")
    private String showLifestyle = "0";

    @SerializedName("showaccessories")
    private String showAccessories = "0";

    /**
     * Follows the same rule as showLifestyle, but the fallback is "1" rather than "0".
     */
    @SerializedName("cashvisibility")
    private String cashVisibility = "1";

    /**
     * Held as text, with a fallback of "5000" when the key is missing; any numeric use needs
     * parsing by the caller.
     */
    @SerializedName("bookingamount")
    private String bookingAmount = "5000";

    /**
     * text1 through text6 arrive as label and value pairs. Only the text5 and text6 values have
     * getters; the first four values appear only in toString.
     */
    @SerializedName("text1label")
    private String text1Label;

    @SerializedName("text1value")
    private String text1Value;

    @SerializedName("text2label")
    private String text2Label;

    @SerializedName("text2value")
    private String text2Value;

    @SerializedName("text3label")
    private String text3Label;

    @SerializedName("text3value")
    private String text3Value;

    @SerializedName("text4label")
    private String text4Label;

    @SerializedName("text4value")
    private String text4Value;

    @SerializedName("text5label")
    private String text5Label;

    @SerializedName("text5value")
    private String text5Value;

    @SerializedName("text6label")
    private String text6Label;

    @SerializedName("text6value")
    private String text6Value;

    /**
     * Read from the key moodimages. Each entry maps to MoodImage, whose image and tag stay null if
     * missing.
     */
    @SerializedName("moodimages")
    private ArrayList<MoodImage> moodImages;

    /**
     * Share subject and content come from the separate keys sharetextsubject and sharetextcontent
     * and are returned unchanged.
     */
    @SerializedName("sharetextcontent")
    private String shareTextContent;

    @SerializedName("sharetextsubject")
    private String shareTextSubject;

    @SerializedName("contest_on")
    private String contestOn;

    /**
     * Primitive boolean, so a missing key leaves false. Gson skips a JSON null for primitives,
     * which also leaves false.
     */
    @SerializedName("isMarvelEditionBookingStarted")
    private boolean marvelEditionBookingStarted;

    @SerializedName("marvelEditionBookNowIsShown")
    private boolean marvelEditionBookNowShown;

    /**
     * A URL string read as-is. Nothing in this class links it to the two marvel-edition booleans.
     */
    @SerializedName("marvelEditionPreBookingUrl")
    private String marvelEditionPreBookingUrl;

    @SerializedName("contest_image")
    private String contestImageUrl;

    @SerializedName("price_image")
    private String priceImageUrl;

    /**
     * A third price image, read from price_image_1l. It has a getter but is not printed by
     * toString.
     */
    @SerializedName("price_image_1l")
    private String priceImage1l;

    @SerializedName("price_image_amt")
    private String priceImageAmt;

    public String getPriceImageAmt() {
        return priceImageAmt;
    }

    public String getPriceImageUrl() {
        return priceImageUrl;
    }

    public String getPriceImage1l() {
        return priceImage1l;
    }

    public String getCashVisibility() {
        return cashVisibility;
    }

    public String getContestImageUrl() {
        return contestImageUrl;
    }

    public String getVirtualTestDriveVisibility() {
        return virtualTestDriveVisibility;
    }

    public ArrayList<MoodImage> getMoodImages() {
        return moodImages;
    }

    public String getShowLifestyle() {
        return showLifestyle;
    }

    public String getShowAccessories() {
        return showAccessories;
    }

    public String getBookingAmount() {
        return bookingAmount;
    }

    public String getShareTextContent() {
        return shareTextContent;
    }

    public String getShareTextSubject() {
        return shareTextSubject;
    }

    public String getText4Label() {
        return text4Label;
    }

    public String getText1Label() {
        return text1Label;
    }

    public String getText2Label(){
        return text2Label;
    }

    public String getText3Label() {
        return text3Label;
    }

    public String getText5Label() {
        return text5Label;
    }

    public String getText5Value() {
        return text5Value;
    }

    public String getText6Label() {
        return text6Label;
    }

    public String getText6Value() {
        return text6Value;
    }

    public String getBookTestDriveVisibility() {
        return bookTestDriveVisibility;
    }

    public String getContestOn() {
        return contestOn;
    }

    public boolean isMarvelEditionBookingStarted() {
        return marvelEditionBookingStarted;
    }

    public boolean isMarvelEditionBookNowShown() {
        return marvelEditionBookNowShown;
    }

    public String getMarvelEditionPreBookingUrl() {
        return marvelEditionPreBookingUrl;
    }

    @Override
    public String toString() {
        // Logs most fields, but omits the two marvel-edition flags, the pre-booking URL and
        // priceImage1l, so those never show in this output.
        final StringBuffer sb = new StringBuffer("HomeApiModel{");
        sb.append("bookTestDriveVisibility='").append(bookTestDriveVisibility).append('\'');
        sb.append(", showLifestyle='").append(showLifestyle).append('\'');
        sb.append(", showAccessories='").append(showAccessories).append('\'');
        sb.append(", cashVisibility='").append(cashVisibility).append('\'');
        sb.append(", bookingAmount='").append(bookingAmount).append('\'');
        sb.append(", text1label='").append(text1Label).append('\'');
        sb.append(", text1value='").append(text1Value).append('\'');
        sb.append(", text2label='").append(text2Label).append('\'');
        sb.append(", text2value='").append(text2Value).append('\'');
        sb.append(", text3label='").append(text3Label).append('\'');
        sb.append(", text3value='").append(text3Value).append('\'');
        sb.append(", text4Label='").append(text4Label).append('\'');
        sb.append(", text4Value='").append(text4Value).append('\'');
        sb.append(", text5label='").append(text5Label).append('\'');
        sb.append(", text5value='").append(text5Value).append('\'');
        sb.append(", text6label='").append(text6Label).append('\'');
        sb.append(", text6value='").append(text6Value).append('\'');
        sb.append(", moodImagesArrayList=").append(moodImages);
        sb.append(", shareTextSubject='").append(shareTextSubject).append('\'');
        sb.append(", shareTextContent='").append(shareTextContent).append('\'');
        sb.append(", virtualTestDrive='").append(virtualTestDriveVisibility).append('\'');
        sb.append(", contestImageUrl='").append(contestImageUrl).append('\'');
        sb.append(", contestOn='").append(contestOn).append('\'');
        sb.append(", priceImageUrl='").append(priceImageUrl).append('\'');
        sb.append(", price_image_amt='").append(priceImageAmt).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Holds one mood image entry: its image URL and a tag, both plain strings from JSON.
     */
    public class MoodImage implements Serializable {
        @SerializedName("image")
        private String image;

        @SerializedName("tag")
        private String tag;

        public String getImage() {
            return image;
        }

        public String getTag() {
            return tag;
        }

        @Override
        public String toString() {
            return "MoodImages{" +
                    "image='" + image + '\'' +
                    ", tag='" + tag + '\'' +
                    '}';
        }
    }
}
