/*
 * Collects the text of status, error and id elements into a ParsedExampleDataSet during a SAX
 * parse. startElement records the tag and clears the buffer. characters appends text only while a
 * tag is recorded, since it may arrive in several chunks. endElement stores the trimmed text under
 * its tag and clears both, so text around child elements is dropped.
 */
package com.pt.parsers;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the server's reply
 * &lt;response&gt;&lt;status/&gt;&lt;error/&gt;&lt;id/&gt;&lt;/response&gt;.
 */
public class ExampleHandler extends DefaultHandler {

	private ParsedExampleDataSet myParsedExampleDataSet = new ParsedExampleDataSet();
	private String mCurrentTag = null;
	private StringBuilder mText = new StringBuilder();

	public ParsedExampleDataSet getParsedData() {
		return myParsedExampleDataSet;
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) {
		// A parser that is not namespace-aware leaves localName empty, so qName is used instead.
		mCurrentTag = localName.length() != 0 ? localName : qName;
		mText.setLength(0);
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {
		String value = mText.toString().trim();
		if ("status".equals(mCurrentTag)) {
			myParsedExampleDataSet.setStatus(value);
		} else if ("error".equals(mCurrentTag)) {
			myParsedExampleDataSet.setError(value);
		} else if ("id".equals(mCurrentTag)) {
			myParsedExampleDataSet.setId(value);
		}
		mCurrentTag = null;
		mText.setLength(0);
	}

	@Override
	public void characters(char ch[], int start, int length) {
		if (mCurrentTag != null) {
			mText.append(ch, start, length);
		}
	}
}
