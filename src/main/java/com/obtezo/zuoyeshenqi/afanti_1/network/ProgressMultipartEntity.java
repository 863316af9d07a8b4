/*
 * Wraps the output stream in a fresh CountingOutputStream on every writeTo, so the listener
 * receives the cumulative bytes of the encoded multipart body, restarting from 0 if the entity is
 * written again.
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * Responsible for upload progress listening.
 *
 */
public class ProgressMultipartEntity extends MultipartEntity {
    private final ProgressListener listener;

    public ProgressMultipartEntity(final ProgressListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
    	super.writeTo(new CountingOutputStream(outstream, this.listener));
    }
}
