/*
 * Strips the JSONP wrapper, then parses the rest as the other PlayUrlsCommand subclasses do.
 */
package cn.ixtato.command.dy.play.letv;

import org.json.JSONException;

import cn.bririrel.beans.dy.letv.F56Bean;

/**
 * Gets the play addresses of a 56 video (vxml.56.com/h5json), which answers in the JSONP
 * callback its URL names.
 */
public class F56Command extends PlayUrlsCommand<F56Bean> {

	public F56Command(String url) {
		super(url, new F56Bean());
	}

	@Override
	protected F56Bean parse(String answer) throws JSONException {
		// Keeps the text between the first '(' and the last ')', so cb({"a":1}); gives {"a":1};
		// with no ')', substring throws StringIndexOutOfBoundsException.
		return super.parse(answer.substring(answer.indexOf('(') + 1, answer.lastIndexOf(')')));
	}
}
