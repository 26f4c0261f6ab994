// Stand-in for the Play Billing library's SkuDetailsParams: the products and product type to query.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {

    final List<String> mSkus;
    final String mType;

    private SkuDetailsParams(Builder builder) {
        mSkus = builder.mSkus;
        mType = builder.mType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private List<String> mSkus = new ArrayList<>();
        private String mType;

        public Builder setSkusList(List<String> skus) {
            mSkus = new ArrayList<>(skus);
            return this;
        }

        public Builder setType(String type) {
            mType = type;
            return this;
        }

        /**
         * The stub does no check here, while Play Billing's build throws when no type was set.
         */
        public SkuDetailsParams build() {
            return new SkuDetailsParams(this);
        }
    }
}
