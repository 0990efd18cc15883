/*
 * Holds a description and a list of Keyword values, which callers fill by editing the list the
 * getter returns.
 */
package ch.ethz.vppserver.schema.ippclient;

import java.util.ArrayList;
import java.util.List;

public class SetOfKeyword {
	protected List<Keyword> keyword;
	protected String description;

	public List<Keyword> getKeyword() {
		// The list is created here on first access, so getKeyword never returns null.
		if (keyword == null) {
			keyword = new ArrayList<Keyword>();
		}
		return this.keyword;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

}
