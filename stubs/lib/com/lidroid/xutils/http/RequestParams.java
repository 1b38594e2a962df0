// Stand-in for xUtils' RequestParams: body parameters sent as UTF-8 form fields, or multipart when one is a File.
package com.lidroid.xutils.http;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

/**
 * Only body parameters exist in this stub; xUtils' RequestParams also takes headers and
 * query-string parameters.
 */
public class RequestParams {

	private record Param(String name, Object value) {
	}

	private final List<Param> bodyParams = new ArrayList<Param>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new Param(name, value));
	}

	public void addBodyParameter(String name, File file) {
		bodyParams.add(new Param(name, file));
	}

	public HttpEntity getEntity() {
		boolean multipart = false;
		for (Param param : bodyParams) {
			if (param.value() instanceof File) {
				multipart = true;
			}
		}
		if (!multipart) {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			for (Param param : bodyParams) {
				pairs.add(new BasicNameValuePair(param.name(), (String) param.value()));
			}
			return new UrlEncodedFormEntity(pairs, StandardCharsets.UTF_8);
		}
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.setCharset(StandardCharsets.UTF_8);
		ContentType text = ContentType.create("text/plain", StandardCharsets.UTF_8);
		for (Param param : bodyParams) {
			if (param.value() instanceof File) {
				builder.addBinaryBody(param.name(), (File) param.value());
			} else {
				String value = (String) param.value();
				builder.addTextBody(param.name(), value == null ? "" : value, text);
			}
		}
		return builder.build();
	}
}
