/*
 * Models the features payload as a tree. "data" holds two arrays: categories and features. Each
 * entry in both is a key plus a "vallue" array of FeatureProduct, so categories and feature items
 * share one product type. Each product has a title, a description, image URLs and materials, and
 * each material lists color swatch image URLs. Every level is a non-static inner class, and every
 * list getter returns the stored list.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FeaturesResponse extends BaseModel {
    @SerializedName("data")
    private FeaturesData featuresData;

    public FeaturesData getFeaturesData() {
        return featuresData;
    }

    /**
     * Each nested level is an inner class of the one above, so references from a sibling level
     * must be qualified, as FeatureCategory does with FeatureItem.FeatureProduct.
     */
    public class FeaturesData implements Serializable {
        @SerializedName("category")
        private ArrayList<FeatureCategory> categories;

        @SerializedName("feature")
        private ArrayList<FeatureItem> features;

        public ArrayList<FeatureCategory> getCategories() {
            return categories;
        }

        public ArrayList<FeatureItem> getFeatures() {
            return features;
        }

        public class FeatureItem implements Serializable {
            @SerializedName("key")
            private String key;

            /**
             * The JSON key is literally vallue; any other spelling here would leave products null.
             */
            @SerializedName(value = "vallue")
            private ArrayList<FeatureProduct> products;

            public String getKey() {
                return key;
            }

            public ArrayList<FeatureProduct> getProducts() {
                return products;
            }

            public class FeatureProduct implements Serializable {
                @SerializedName(value = "product_title")
                private String productTitle;

                /**
                 * The key must match product_discription exactly, or the description stays null.
                 */
                @SerializedName("product_discription")
                private String productDescription;

                @SerializedName("product_images")
                private ArrayList<ProductImage> productImages;

                /**
                 * Materials nest one level deeper: each ProductMaterial holds a "color" array of
                 * MaterialColor image URLs.
                 */
                @SerializedName("material")
                private ArrayList<ProductMaterial> materials;

                public String getProductTitle() {
                    return productTitle;
                }

                public String getProductDescription() {
                    return productDescription;
                }

                public ArrayList<ProductImage> getProductImages() {
                    return productImages;
                }

                public ArrayList<ProductMaterial> getMaterials() {
                    return materials;
                }

                public class ProductMaterial implements Serializable {
                    @SerializedName("color")
                    private ArrayList<MaterialColor> colors;

                    public ArrayList<MaterialColor> getColors() {
                        return colors;
                    }

                    public class MaterialColor implements Serializable {
                        @SerializedName("color_image_url")
                        private String colorImageUrl;

                        public String getColorImageUrl() {
                            return colorImageUrl;
                        }
                    }
                }

                /**
                 * Wraps one product_image_url, so images arrive as objects in an array rather than
                 * as bare strings.
                 */
                public class ProductImage implements Serializable {
                    @SerializedName("product_image_url")
                    private String productImageUrl;

                    public String getProductImageUrl() {
                        return productImageUrl;
                    }
                }
            }
        }

        public class FeatureCategory implements Serializable {
            @SerializedName("key")
            private String key;

            /**
             * Uses the same vallue key and product type as FeatureItem.products, so categories and
             * feature items parse their products identically.
             */
            @SerializedName(value = "vallue")
            private ArrayList<FeatureItem.FeatureProduct> values;

            public String getKey() {
                return key;
            }

            public ArrayList<FeatureItem.FeatureProduct> getValues() {
                return values;
            }
        }
    }
}
