package ch.ethz.vppserver.schema.ippclient;

/**
 * One keyword of a SetOfKeyword.
 */
public class Keyword {
	protected String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
