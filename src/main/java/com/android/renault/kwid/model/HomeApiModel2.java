/*
 * Gson target for one combined response in which each top-level key holds its own section, from
 * the homepage and gallery to versions, colors and accessories. Each key maps to a dedicated
 * response type and is exposed only through a getter, so nothing here changes a section after
 * parsing. A key missing from the JSON leaves its field null, so callers must check a section
 * before using it. toString joins the sections for logging.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

public class HomeApiModel2 extends BaseModel {

    @SerializedName("homepage")
    private HomeApiModel homePage;

    /**
     * The key starts with a digit, so it cannot be a Java field name; the annotation maps it onto
     * web360.
     */
    @SerializedName("360degree")
    private Web360Response web360;

    @SerializedName("testdrivevideos")
    private TestDriveModel testDriveVideos;

    @SerializedName("getgallery")
    private GalleryApiResponse gallery;

    @SerializedName("branding")
    private BlankResponse branding;

    @SerializedName("versionspec")
    private SpecificationModel versionSpec;

    @SerializedName("compare")
    private ComparisonResponse compare;

    @SerializedName("versions")
    private VersionsResponse versions;

    @SerializedName("colors")
    private ColorApiResponse colors;

    /**
     * Uses the same type as colors but a separate key, so the two color lists stay apart.
     */
    @SerializedName("getClimberColor")
    private ColorApiResponse climberColors;

    @SerializedName("accessories")
    private TopBottomModel accessories;

    @SerializedName("getExploreAMTPopupData")
    private BannerResponse exploreAmtPopup;

    @SerializedName("getExploreAMTDetailData")
    private SliderResponse exploreAmtDetail;

    public BannerResponse getExploreAmtPopup() {
        return exploreAmtPopup;
    }

    public SliderResponse getExploreAmtDetail() {
        return exploreAmtDetail;
    }

    public TopBottomModel getAccessories() {
        return accessories;
    }

    public HomeApiModel getHomePage() {
        return homePage;
    }

    public Web360Response getWeb360() {
        return web360;
    }

    public TestDriveModel getTestDriveVideos() {
        return testDriveVideos;
    }

    public GalleryApiResponse getGallery() {
        return gallery;
    }

    public BlankResponse getBranding() {
        return branding;
    }

    public SpecificationModel getVersionSpec() {
        return versionSpec;
    }

    public ComparisonResponse getCompare() {
        return compare;
    }

    public VersionsResponse getVersions() {
        return versions;
    }

    public ColorApiResponse getColors() {
        return colors;
    }

    public ColorApiResponse getClimberColors() {
        return climberColors;
    }

    @Override
    public String toString() {
        // Each section is printed through its own toString, and a null field prints as null. The
        // labels are fixed text rather than field names: the homePage value follows homeApiModel=.
        // exploreAmtPopup and exploreAmtDetail are not printed.
        final StringBuffer sb = new StringBuffer("HomeApiModelNew{");
        sb.append("homeApiModel=").append(homePage);
        sb.append(", web360Model=").append(web360);
        sb.append(", testDriveModel=").append(testDriveVideos);
        sb.append(", galleryApiModel=").append(gallery);
        sb.append(", brandAmbesdorModel=").append(branding);
        sb.append(", specificationModel=").append(versionSpec);
        sb.append(", compareApiModel=").append(compare);
        sb.append(", versionDataModel=").append(versions);
        sb.append(", colorApiModel=").append(colors);
        sb.append(", climberColorApiModel=").append(climberColors);
        sb.append(", accessoriesApiModel=").append(accessories);
        sb.append('}');
        return sb.toString();
    }
}
