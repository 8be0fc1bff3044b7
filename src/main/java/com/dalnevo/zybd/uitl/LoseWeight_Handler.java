/*
 * A SAX callback that appends LoseWeight entries to the caller's list for one named dir only. It
 * carries a single flag across the start and end events.
 */
package com.dalnevo.zybd.uitl;

import com.dalnevo.zybd.base.LoseWeight;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Adds to the list every item of the dir whose name is dirname, and none of the other dirs.
 */
public class LoseWeight_Handler extends DefaultHandler {

	private List<LoseWeight> info;
	private String dirname;
	/**
	 * True from a matching dir's opening tag until the next closing dir tag.
	 */
	private boolean inDir = false;

	public LoseWeight_Handler(List<LoseWeight> info, String dirname) {
		this.info = info;
		this.dirname = dirname;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if (qName.equals("dir")) {
			// A dir without a name gives null, which never equals dirname, so that dir is skipped.
			// dirname itself must not be null.
			inDir = dirname.equals(attributes.getValue("name"));
		} else if (qName.equals("item") && inDir) {
			info.add(new LoseWeight(attributes.getValue("name"), attributes
					.getValue("file")));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (qName.equals("dir")) {
			// Any closing dir clears the flag, nested ones included. For example, with dirname A,
			// <dir name="A"><dir name="B"/><item/></dir> adds nothing.
			inDir = false;
		}
	}
}
