/*
 * Persists the whole Google order list as one Java-serialized object in a single file. read
 * returns that list, and write replaces it in full each time.
 */
package com.galrelor.channel.order.cache;

import android.content.Context;

import com.galrelor.channel.model.GoogleOrderInfo;
import com.galrelor.log.Logger;
import com.galrelor.sdk.order.cache.OrderCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Google 订单的文件缓存：整个订单列表序列化后写入一个文件
 */
public class FileOrderCache implements OrderCache<List<GoogleOrderInfo>> {

    private final File mFile;

    public FileOrderCache(String filePath) {
        mFile = new File(filePath);
    }

    /**
     * A missing or unreadable file gives an empty list.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<GoogleOrderInfo> read(Context context) {
        if (mFile.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(mFile))) {
                return (List<GoogleOrderInfo>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                Logger.e(e);
            }
        }
        // Reached when the file is absent or reading it failed, so the caller always gets a fresh
        // list it can change.
        return new ArrayList<>();
    }

    @Override
    public void write(Context context, List<GoogleOrderInfo> orderInfo) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(mFile))) {
            // Copying into an ArrayList stores a serializable list whatever List type the caller
            // passed. Opening the stream truncates the file, so the old list is replaced rather
            // than appended to.
            out.writeObject(new ArrayList<>(orderInfo));
        } catch (IOException e) {
            Logger.e(e);
        }
    }
}
