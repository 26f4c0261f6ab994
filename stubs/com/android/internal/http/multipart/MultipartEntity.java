// Stand-in for Android's internal multipart MultipartEntity (not in android-all): the
// multipart/form-data request entity made of the given parts, built by httpmime.
package com.android.internal.http.multipart;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.HttpEntityWrapper;

import java.nio.charset.StandardCharsets;

public class MultipartEntity extends HttpEntityWrapper {

    public MultipartEntity(Part[] parts) {
        super(build(parts));
    }

    private static HttpEntity build(Part[] parts) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(StandardCharsets.UTF_8);
        for (Part part : parts) {
            part.addTo(builder);
        }
        return builder.build();
    }
}
