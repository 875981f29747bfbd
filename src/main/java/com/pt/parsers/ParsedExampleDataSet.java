package com.pt.parsers;

/**
 * The values of the server's reply: status, error and the id of a new
 * place. A value that the reply does not hold stays null.
 */
public class ParsedExampleDataSet {

	private String status = null;
	private String error = null;
	private String id = null;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * A value the reply lacked prints as the word null, e.g. "status = ok error = null id = 7".
	 */
	@Override
	public String toString() {
		return "status = " + status + " error = " + error + " id = " + id;
	}
}
