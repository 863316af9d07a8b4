package com.obtezo.zuoyeshenqi.afanti_1.network;

/**
 * Responsible for listening upload progress.
 *
 */
public interface ProgressListener {
	 /**
	  * Trigger when upload progress changed.
	  *
	  * @param progress current progress
	  */
   void onProgress(long progress);
}
