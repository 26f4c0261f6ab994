/*
 * Supplies the icon and display name of the MyCard payment option; both are loaded once in the
 * constructor from resource names and returned unchanged by the getters.
 */
package com.galrelor.channel.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.galrelor.utils.ResUtil;
import com.galrelor.utils.WrapStringUtil;

public class MyCardPayModel implements PayModel {

    private String name;
    private Drawable iconDrawable;

    /**
     * The Context is needed only to resolve the drawable. The name comes from WrapStringUtil
     * without a Context.
     */
    public MyCardPayModel(Context context) {
        iconDrawable = ResUtil.getDrawable(context, "g_ic_mycard");
        name = WrapStringUtil.getString("g_text_mycard_pay");
    }

    @Override
    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    @Override
    public String getName() {
        return name;
    }
}
