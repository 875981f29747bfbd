/*
 * Keeps one integer in a private app file: addRowsData overwrites the file with the number's UTF-8
 * decimal text, and getRowsData parses its first trimmed line back. All callers share the instance
 * from getStoringObject, which needs setContext before either file method runs.
 */
package com.pt.parsers;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * One shared store for the value chosen last in Settings (the radius) or in
 * AddKidSpot_Category (the category's index), kept in the app's private file
 * "miles_file".
 */
public class RowsDataFile {

	private static final String FILE_NAME = "miles_file";
	private static RowsDataFile sStoringObject = null;
	private Context mContext = null;

	public static synchronized RowsDataFile getStoringObject() {
		if (sStoringObject == null) {
			sStoringObject = new RowsDataFile();
		}
		return sStoringObject;
	}

	public void setContext(Context context) {
		mContext = context.getApplicationContext();
	}

	public void addRowsData(int value) {
		try {
			// MODE_PRIVATE without append truncates the file, so it only ever holds the last value
			// written.
			FileOutputStream out = mContext.openFileOutput(FILE_NAME,
					Context.MODE_PRIVATE);
			out.write(String.valueOf(value).getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isFileExists(String name) {
		return mContext.getFileStreamPath(name).exists();
	}

	public int getRowsData() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					mContext.openFileInput(FILE_NAME), "UTF-8"));
			String line = in.readLine();
			in.close();
			return Integer.parseInt(line.trim());
		} catch (IOException e) {
			e.printStackTrace();
			// A missing or unreadable file reads as 0.
			return 0;
		}
	}
}
