/*
 * Packs a format string and a JSON payload into loopj RequestParams under the keys format and
 * json.
 */
package requests;

import com.loopj.android.http.RequestParams;

public class RequestBuilder {

	public static RequestParams build(String format, String json) {
		RequestParams params = new RequestParams();
		params.put("format", format);
		params.put("json", json);
		return params;
	}
}
