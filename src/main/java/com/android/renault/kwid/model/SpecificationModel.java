/*
 * A three-level tree read from the "data" array. Each SpecificationCategory names a variant and
 * holds Category groups, and each Category holds key/value Specification rows.
 * SpecificationFragment shows one SpecificationCategory at a time. The nested types are inner
 * classes, not static ones.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SpecificationModel extends BaseModel {

    /**
     * Holds one entry for each element of the "data" array; it is null if the key is missing.
     */
    @SerializedName("data")
    private ArrayList<SpecificationCategory> categories;

    public ArrayList<SpecificationCategory> getCategories() {
        return categories;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("SpecificationModel{");
        sb.append("sepcificationCategory=").append(categories);
        sb.append('}');
        return sb.toString();
    }

    /**
     * One element of "data": a "variant_name" with its "category" list.
     */
    public class SpecificationCategory implements Serializable {

        @SerializedName("variant_name")
        private String variantName;
        @SerializedName("category")
        private ArrayList<Category> categories;

        public String getVariantName() {
            return variantName;
        }

        public ArrayList<Category> getCategories() {
            return categories;
        }

        /**
         * Printing walks the whole tree. For example, a variant with 2 categories of 3 specs each
         * prints 6 Specification entries.
         */
        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("SpecificationCategory{");
            sb.append("variantName='").append(variantName).append('\'');
            sb.append(", categories=").append(categories);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * One group of specs, named by "category_name", with its rows under "spec".
     */
    public class Category implements Serializable {

        @SerializedName("category_name")
        private String categoryName;
        @SerializedName("spec")
        private ArrayList<Specification> specifications;

        public String getCategoryName() {
            return categoryName;
        }

        public ArrayList<Specification> getSpecifications() {
            return specifications;
        }

        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("Category{");
            sb.append("categoryName='").append(categoryName).append('\'');
            sb.append(", specifications=").append(specifications);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * One key/value row; both parts are strings.
     */
    public class Specification implements Serializable {

        @SerializedName("key")
        private String key;
        @SerializedName("value")
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("Specification{");
            sb.append("key='").append(key).append('\'');
            sb.append(", value='").append(value).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
