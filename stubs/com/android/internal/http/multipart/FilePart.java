// Stand-in for Android's internal multipart FilePart (not in android-all): a file field of a
// multipart/form-data body, sent under the file's own name.
package com.android.internal.http.multipart;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.File;
import java.io.FileNotFoundException;

public class FilePart extends Part {
    private final File file;
    private final ContentType contentType;

    /**
     * Throws FileNotFoundException when file is not a readable file.
     */
    public FilePart(String name, File file, String contentType, String charset) throws FileNotFoundException {
        super(name);
        if (file == null || !file.isFile() || !file.canRead()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        this.file = file;
        this.contentType = ContentType.create(contentType, charset);
    }

    @Override
    void addTo(MultipartEntityBuilder builder) {
        builder.addBinaryBody(getName(), file, contentType, file.getName());
    }
}
