// Stand-in for xUtils 2's RequestParams (com.lidroid.xutils, not served by any registry):
// the fields and files of a multipart/form-data body, built with Apache httpmime.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.File;
import java.nio.charset.Charset;

public class RequestParams {
	private final MultipartEntityBuilder builder = MultipartEntityBuilder.create()
			.setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
			.setCharset(Charset.forName("UTF-8"));

	/** A null value adds no part. */
	public void addBodyParameter(String name, String value) {
		if (value != null) {
			builder.addTextBody(name, value, ContentType.create("text/plain", "UTF-8"));
		}
	}

	/** A null file adds no part; a missing file makes the send fail. */
	public void addBodyParameter(String name, File file) {
		if (file != null) {
			builder.addBinaryBody(name, file, ContentType.APPLICATION_OCTET_STREAM, file.getName());
		}
	}

	public HttpEntity getEntity() {
		return builder.build();
	}
}
