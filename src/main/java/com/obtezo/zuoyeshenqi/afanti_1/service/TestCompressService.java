/*
 * Runs a sequential test over ids listed one per line in get50recognize.ids in the user directory.
 * startTests resets currentIndex to 0, loads the qualifying lines as IndexedItems and runs the
 * first one. runTestAt starts an ImageUploadThread for that item's label, or stops the service
 * once the index passes the list. writeResultLine records a cost time against the line at a given
 * index in output.ids, and UploadResultHandler is built with this instance.
 */
package com.obtezo.zuoyeshenqi.afanti_1.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.StorageUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class TestCompressService extends Service {

	/**
	 * Returns the text between the last "/" and the last "_", or null when the name is null or
	 * lacks either character. Example: "/tmp/123_crop.jpg" gives "123".
	 */
	String extractIdFromName(String cropped) {
		String questionId = null;

		if (cropped == null) {
			Logger.logVerbose("TestCompressService", "cropped name is null");
		}
		else if (cropped.contains("_") && cropped.contains("/")) {
			int startIndex = cropped.lastIndexOf("/");
			int endIndex = cropped.lastIndexOf("_");
			questionId = cropped.substring(startIndex+1, endIndex);
		}
			
		return questionId;
	}
	
	private ArrayList<IndexedItem> questions;
	int currentIndex;
	
	private void loadTestIds() {
		try {
			
			// The list exists before reading starts, so a missing file leaves it empty and the
			// first runTestAt stops the service.
			questions = new ArrayList<IndexedItem>();
			File dataFile = new File(StorageUtil.getUserDir(getApplicationContext())
					+ "/get50recognize.ids");
			BufferedReader reader = new BufferedReader(new FileReader(dataFile));
			String idLine = reader.readLine();
			
			while (idLine != null) {
				// Trimming first means a space only at either end doesn't qualify a line.
				if (idLine.trim().contains(" ")) {
					IndexedItem item = new IndexedItem(this, idLine);
					questions.add(item);
					Logger.logDebug("TestCompressService","adding data id is " + item.index);
				}

				idLine = reader.readLine();
			}	
			reader.close();
		}
		catch (Exception e) {
			Logger.logVerbose("TestCompressService", "initing test data error: " + e.toString());
		}
	}
	
	String idsFilePath;
	String outputFilePath;
	
	void runTestAt(int index) {
		if (questions != null && questions.size() > index) {
			Thread fetchThread = new ImageUploadThread(this, questions.get(index).label);
			fetchThread.start();
		}
		else {
			Logger.logDebug("TestCompressService", "exiting, index is " + index);
			stopSelf();
		}
	}
	
	
	final void writeResultLine(int index, int costTime) {
		try {
            
			File idsFile = new File(StorageUtil.getUserDir(getApplicationContext())
					+ "/get50recognize.ids");
			
			File outputFile = new File(StorageUtil.getUserDir(getApplicationContext())
					+ "/output.ids");

			RandomAccessFile testDataFile = new RandomAccessFile(idsFile, "rw");
			RandomAccessFile outputDataFile = new RandomAccessFile(outputFile, "rw");
			
			Logger.logDebug("TestCompressService", "Writing " + costTime +" into file");
			testDataFile.seek(0);
			outputDataFile.seek(0);
			
			// Skips index lines in both files, so the output position lines up with the ids line
			// being copied. Example: index 2 and cost 350 write "350 " plus the third ids line
			// after the second output line, overwriting bytes in place rather than inserting.
			for (int i=0; i<index; ++i) {
				outputDataFile.readLine();
				testDataFile.readLine();
			}
			
			outputDataFile.write((costTime+" ").getBytes());
			outputDataFile.write((testDataFile.readLine()+"\n").getBytes());
			
			testDataFile.close();
			outputDataFile.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	Handler handler = new UploadResultHandler(this);
	
	private void startTests(Intent startIntent) {
		currentIndex = 0;
		
		loadTestIds();
		
		runTestAt(currentIndex);
		Logger.logDebug("TestCompressService", "TestCompressService started");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startTests(intent);
	    
		return START_STICKY;
	}

}
