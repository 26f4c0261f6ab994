// Stand-in for Android's internal multipart Part (not in android-all): one named part of a
// multipart/form-data body; the httpmime library writes the bytes.
package com.android.internal.http.multipart;

import org.apache.http.entity.mime.MultipartEntityBuilder;

public abstract class Part {
    private final String name;

    protected Part(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Adds this part to the body being built.
     */
    abstract void addTo(MultipartEntityBuilder builder);

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + name + ")";
    }
}
