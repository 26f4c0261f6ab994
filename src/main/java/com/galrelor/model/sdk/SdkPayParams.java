/*
 * Builds the payment request passed between Android components: the constructor takes the game's
 * PayParams, append(PayConfig) adds product data and the payment options, and
 * append(PlaceOrderInfo) adds the server order id, uid and third-party order data. Two modes hinge
 * on productId: when the game gives none, name, description and amount come from the game; when it
 * gives one, those three start empty and are filled from the config or the order. OfficialParams,
 * PayMode and ThirdParams are nested parcelable parts, and each class writes and reads its fields
 * in one fixed order that both sides must share.
 */
package com.galrelor.model.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galrelor.log.Logger;
import com.galrelor.model.PayParams;
import com.galrelor.model.response.PayConfig;
import com.galrelor.model.response.PayType;
import com.galrelor.model.response.PlaceOrderInfo;

import java.util.ArrayList;
import java.util.List;

public class SdkPayParams implements Parcelable {
    private String amount;
    /**
     * The game's own order id, taken from PayParams.orderId; orderId below holds the server's id.
     */
    private String cpOrderId;
    private String extraInfo;
    private String orderId;
    private String productDesc;
    private String productId;
    private String productName;
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String serverId;
    /**
     * uid and orderId stay null until append(PlaceOrderInfo) sets them.
     */
    private String uid;
    /**
     * Copied from PayParams.isTest as a string and parceled unchanged.
     */
    private String test;

    /**
     * Null until append(PayConfig) runs; each call replaces it.
     */
    private OfficialParams officialParams;

    /**
     * Null until append(PlaceOrderInfo) runs; each call replaces it.
     */
    private ThirdParams thirdParams;

    /**
     * Reads in exactly the order writeToParcel writes: product fields, server and role, ids, the
     * test flag, then the two nested objects. Moving or adding a field on one side only would
     * shift every later value into the wrong field.
     */
    private SdkPayParams(Parcel in) {
        productId = in.readString();
        productName = in.readString();
        productDesc = in.readString();
        amount = in.readString();

        serverId = in.readString();
        roleId = in.readString();
        roleName = in.readString();
        roleLevel = in.readString();

        uid = in.readString();
        orderId = in.readString();
        cpOrderId = in.readString();
        extraInfo = in.readString();

        test = in.readString();

        // The nested classes' loaders let the framework find their CREATOR; a null written by
        // writeParcelable comes back as null.
        officialParams = in.readParcelable(OfficialParams.class.getClassLoader());
        thirdParams = in.readParcelable(ThirdParams.class.getClassLoader());
    }

    public SdkPayParams(PayParams params) {
        // TextUtils.isEmpty treats null and an empty string alike, so a null productId ends up as
        // an empty string here.
        if (TextUtils.isEmpty(params.productId)) {
            productId = "";

            productName = params.productName;
            // Falls back from productName to name to subject; e.g. productName "" and name null
            // with subject "Gems" yields "Gems". If all three are empty, the result is subject,
            // whether null or empty.
            if (TextUtils.isEmpty(productName)) {
                if (!TextUtils.isEmpty(params.name)) {
                    productName = params.name;
                } else {
                    productName = params.subject;
                }
            }

            productDesc = params.productDesc;
            // Only subject serves as the fallback for the description; name is not tried.
            if (TextUtils.isEmpty(productDesc)) {
                productDesc = params.subject;
            }

            amount = params.amount;
        } else {
            // With a productId, the game's name, description and amount are discarded and left
            // empty for the append methods to fill.
            productId = params.productId;
            productName = productDesc = amount = "";
        }

        serverId = params.serverId;
        roleId = params.roleId;
        roleName = params.roleName;
        roleLevel = params.roleLevel;

        // The game's order id goes to cpOrderId, which leaves orderId free for the server's id.
        cpOrderId = params.orderId;
        extraInfo = params.extraInfo;
        test = params.isTest;
    }

    /**
     * Fills product data from the config only in productId mode, then rebuilds officialParams from
     * the same config in both modes.
     */
    public void append(PayConfig payConfig) {
        if (!TextUtils.isEmpty(productId)) {
            try {
                PayConfig.Product product = payConfig.getProduct();
                productName = product.getProductName();
                productDesc = productName;
                amount = product.getAmount();
            } catch (NullPointerException e) {
                Logger.e(e, "Please check that the typed productId is correct!");
            }
        }

        // Runs whether or not the lookup above failed, so the payment options are kept even for an
        // unknown productId.
        officialParams = new OfficialParams(payConfig);

    }

    /**
     * In productId mode the order's values win: name, description and amount are overwritten even
     * if append(PayConfig) already set them, while uid, orderId and thirdParams are replaced in
     * both modes.
     */
    public void append(PlaceOrderInfo placeOrderInfo) {
        // In game-priced mode only the id comes from the order, and the game's name, description
        // and amount stay. Since this can make productId non-empty, a later append(PayConfig)
        // would then replace those three from the config.
        if (TextUtils.isEmpty(productId)) {
            productId = placeOrderInfo.getProductId();
        } else {
            // An empty id from the order keeps the existing productId rather than blanking it.
            if (!TextUtils.isEmpty(placeOrderInfo.getProductId())) {
                productId = placeOrderInfo.getProductId();
            }

            // The description is set to the product name, as append(PayConfig) also does.
            productName = productDesc = placeOrderInfo.getProductName();
            amount = placeOrderInfo.getAmount();
        }

        uid = placeOrderInfo.getUid();
        orderId = placeOrderInfo.getOrderId();

        // Built from the order's orderNumber value, signature, access key, channel flags, creation
        // time and guid.
        thirdParams = new ThirdParams(placeOrderInfo);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors travel with the parcel.
        return 0;
    }

    /**
     * The field order here is the contract the Parcel constructor reads back; keep both lists in
     * step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(productDesc);
        dest.writeString(amount);

        dest.writeString(serverId);
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeString(roleLevel);

        dest.writeString(uid);
        dest.writeString(orderId);
        dest.writeString(cpOrderId);
        dest.writeString(extraInfo);

        dest.writeString(test);

        // flags are passed on, so the nested objects see the same write context.
        dest.writeParcelable(officialParams, flags);
        dest.writeParcelable(thirdParams, flags);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel;
     * newArray backs typed array reads.
     */
    public static final Creator<SdkPayParams> CREATOR = new Creator<SdkPayParams>() {
        @Override
        public SdkPayParams createFromParcel(Parcel source) {
            return new SdkPayParams(source);
        }

        @Override
        public SdkPayParams[] newArray(int size) {
            return new SdkPayParams[size];
        }
    };

    public String getAmount() {
        return amount;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public OfficialParams getOfficialParams() {
        return officialParams;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getTest() {
        return test;
    }

    public ThirdParams getThirdParams() {
        return thirdParams;
    }

    public String getUid() {
        return uid;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setOfficialParams(OfficialParams officialParams) {
        this.officialParams = officialParams;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setTest(String test) {
        this.test = test;
    }

    public void setThirdParams(ThirdParams thirdParams) {
        this.thirdParams = thirdParams;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Payment options from the server config: the platformMoney value, the platform pay URL and
     * one PayMode per pay type, in the order the config lists them.
     */
    public static class OfficialParams implements Parcelable {
        private int platformMoney;

        private String platformPayUrl;

        //支付方式列表
        private List<PayMode> payModes;

        /**
         * Reads the int, the string and then the list, matching writeToParcel; the list is rebuilt
         * through PayMode.CREATOR.
         */
        protected OfficialParams(Parcel in) {
            platformMoney = in.readInt();
            platformPayUrl = in.readString();

            payModes = in.createTypedArrayList(PayMode.CREATOR);
        }

        public OfficialParams(PayConfig payConfig) {
            platformMoney = payConfig.getPlatformMoney();
            platformPayUrl = payConfig.getPlatformPayUrl();
            payModes = new ArrayList<>();
            // getPayList must return a non-null list, since it is iterated directly; an empty list
            // gives no pay modes.
            for (PayType payType : payConfig.getPayList()) {
                payModes.add(new PayMode(payType));
            }
        }

        public static final Parcelable.Creator<OfficialParams> CREATOR = new Parcelable.Creator<OfficialParams>() {
            @Override
            public OfficialParams createFromParcel(Parcel source) {
                return new OfficialParams(source);
            }

            @Override
            public OfficialParams[] newArray(int size) {
                return new OfficialParams[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(platformMoney);
            dest.writeString(platformPayUrl);

            // writeTypedList pairs with createTypedArrayList in the Parcel constructor; a null
            // list reads back as null.
            dest.writeTypedList(payModes);
        }

        public List<PayMode> getPayModes() {
            return payModes;
        }

        public int getPlatformMoney() {
            return platformMoney;
        }

        public String getPlatformPayUrl() {
            return platformPayUrl;
        }

        public void setPayModes(List<PayMode> payModes) {
            this.payModes = payModes;
        }

        public void setPlatformMoney(int platformMoney) {
            this.platformMoney = platformMoney;
        }

        public void setPlatformPayUrl(String platformPayUrl) {
            this.platformPayUrl = platformPayUrl;
        }
    }

    /**
     * Wraps one pay-type tag; the PAY_TAG constants are the tag strings callers compare getPayTag
     * against.
     */
    public static class PayMode implements Parcelable {

        /**
         * 支付标识
         */
        public static final String PAY_TAG_PLATFORM = "platform";
        public static final String PAY_TAG_ALI = "alipaywap";
        public static final String PAY_TAG_WECHAT = "wechat";
        public static final String PAY_TAG_UNION = "union";
        public static final String PAY_TAG_CREDIT = "credit";
        public static final String PAY_TAG_DEPOSIT = "deposit";
        public static final String PAY_TAG_SMS = "smspay";

        private String payTag;

        PayMode(Parcel in) {
            payTag = in.readString();
        }

        public static final Creator<PayMode> CREATOR = new Creator<PayMode>() {
            @Override
            public PayMode createFromParcel(Parcel source) {
                return new PayMode(source);
            }

            @Override
            public PayMode[] newArray(int size) {
                return new PayMode[size];
            }
        };

        /**
         * Takes the tag from PayType.getPayChar; nothing checks that it matches a PAY_TAG
         * constant.
         */
        public PayMode(PayType payType) {
            payTag = payType.getPayChar();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(payTag);
        }

        public String getPayTag() {
            return payTag;
        }

        public void setPayTag(String payTag) {
            this.payTag = payTag;
        }
    }

    /**
     * Third-party order data copied from PlaceOrderInfo, parceled as seven strings in declaration
     * order.
     */
    public static class ThirdParams implements Parcelable {

        private String orderId;
        private String orderSign;
        private String accessKey;
        private String googlePay;
        private String myCardPay;
        private String createTime;
        private String guid;

        /**
         * Reads the seven strings in the same order writeToParcel writes them.
         */
        protected ThirdParams(Parcel in) {
            orderId = in.readString();
            orderSign = in.readString();

            accessKey = in.readString();
            googlePay = in.readString();
            myCardPay = in.readString();
            createTime = in.readString();
            guid = in.readString();
        }

        public ThirdParams(PlaceOrderInfo placeOrderInfo) {
            // Takes thirdOrderId, the orderNumber key, not PlaceOrderInfo.orderId, which the outer
            // class keeps as its own orderId.
            orderId = placeOrderInfo.getThirdOrderId();
            orderSign = placeOrderInfo.getOrderSign();

            accessKey = placeOrderInfo.getAccessKey();
            googlePay = placeOrderInfo.getGooglePay();
            myCardPay = placeOrderInfo.getMyCardPay();

            createTime = placeOrderInfo.getCreateTime();

            guid = placeOrderInfo.getGuid();
        }

        public static final Creator<ThirdParams> CREATOR = new Creator<ThirdParams>() {
            @Override
            public ThirdParams createFromParcel(Parcel source) {
                return new ThirdParams(source);
            }

            @Override
            public ThirdParams[] newArray(int size) {
                return new ThirdParams[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(orderId);
            dest.writeString(orderSign);

            dest.writeString(accessKey);
            dest.writeString(googlePay);
            dest.writeString(myCardPay);

            dest.writeString(createTime);

            dest.writeString(guid);
        }

        public String getAccessKey() {
            return accessKey;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getGooglePay() {
            return googlePay;
        }

        public String getGuid() {
            return guid;
        }

        public String getMyCardPay() {
            return myCardPay;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderSign() {
            return orderSign;
        }

        public void setAccessKey(String accessKey) {
            this.accessKey = accessKey;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setGooglePay(String googlePay) {
            this.googlePay = googlePay;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public void setMyCardPay(String myCardPay) {
            this.myCardPay = myCardPay;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setOrderSign(String orderSign) {
            this.orderSign = orderSign;
        }
    }
}
