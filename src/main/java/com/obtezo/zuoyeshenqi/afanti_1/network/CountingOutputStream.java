/*
 * Forwards writes to the wrapped stream and reports the running byte total to a ProgressListener
 * after each write, so writes of 1024 then 512 bytes report 1024 then 1536.
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CountingOutputStream extends FilterOutputStream {

	private final ProgressListener listener;
	private long bytesWritten;

	public CountingOutputStream(final OutputStream out,
			final ProgressListener listener) {
		super(out);
		this.listener = listener;
		this.bytesWritten = 0;
	}

	@Override
	public void write(int b) throws IOException {
		// The count and the report come only after the underlying write returns, so a write that
		// throws is not counted.
		out.write(b);
		this.bytesWritten++;
		this.listener.onProgress(bytesWritten);
	}

	@Override
	public void write(byte[] b, int offset, int length) throws IOException {
		out.write(b, offset, length);
		this.bytesWritten += length;
		this.listener.onProgress(bytesWritten);
	}
}
